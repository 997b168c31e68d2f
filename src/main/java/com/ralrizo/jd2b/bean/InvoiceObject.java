/*
 * Holds one invoice title: header type and invoice type as code strings, the header text, taxpayer
 * number, company, registered phone, bank and account, the id of the receiving address and a
 * default flag. It is Serializable so it can be written whole by Java serialization. Setters store
 * any value: fields such as the bank details are kept whatever header type is set.
 */
package com.ralrizo.jd2b.bean;

import java.io.Serializable;

/**
 * An invoice title. headerType: "1" personal, "2" company; invoiceType: "1" ordinary, "2"
 * special VAT. The bean property of isDefault()/setDefault() is "default".
 */
public class InvoiceObject implements Serializable {
    /**
     * Both type codes are strings, so compare with "1" or "2" as text; each is null until set.
     */
    private String headerType;//抬头类型
    private String invoiceType;//发票类型
    private String header;//发票抬头
    private String identificationNumber;//纳税人识别号
    private String company;
    private String taxphone;//注册电话
    private String bank;//开户银行
    private String bankAccount;//银行账户
    /**
     * Only the id of the address that receives the invoice is kept here, not the address itself.
     */
    private String addressId;//收票地址id
    /**
     * A primitive boolean reads false until it is set, unlike the string flags used elsewhere.
     */
    private boolean isDefault;//是否默认

    public String getHeaderType() {
        return headerType;
    }

    public void setHeaderType(String headerType) {
        this.headerType = headerType;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getIdentificationNumber() {
        return identificationNumber;
    }

    public void setIdentificationNumber(String identificationNumber) {
        this.identificationNumber = identificationNumber;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getTaxphone() {
        return taxphone;
    }

    public void setTaxphone(String taxphone) {
        this.taxphone = taxphone;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    /**
     * A mapper that binds by field name sees isDefault instead of the bean name, so the key it
     * uses can differ from the one bean tools use.
     */
    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
