/*
 * Holds an enterprise's invoicing details: bank account and bank, registered address and phone,
 * and taxpayer identification number. All five are text stored as given, so account and
 * identification numbers keep any leading zeros or letters. None is validated or formatted here.
 */
package com.ralrizo.jd2b.bean.enterprise;

/**
 * Invoicing details of an enterprise.
 */
public class TicketInfoObject {
    private String bankAccount;//银行账号
    private String bankName;//开户银行
    private String registAddress;//注册地址
    private String registPhone;//注册电话
    /**
     * Kept as a String rather than a number, so no numeric conversion can round it or drop its
     * characters.
     */
    private String taxpayerIdentificationNumber;//纳税人识别号

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getRegistAddress() {
        return registAddress;
    }

    public void setRegistAddress(String registAddress) {
        this.registAddress = registAddress;
    }

    public String getRegistPhone() {
        return registPhone;
    }

    public void setRegistPhone(String registPhone) {
        this.registPhone = registPhone;
    }

    public String getTaxpayerIdentificationNumber() {
        return taxpayerIdentificationNumber;
    }

    public void setTaxpayerIdentificationNumber(String taxpayerIdentificationNumber) {
        this.taxpayerIdentificationNumber = taxpayerIdentificationNumber;
    }
}
