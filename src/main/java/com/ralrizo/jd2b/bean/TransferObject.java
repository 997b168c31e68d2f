/*
 * Holds one bank transfer record as four text values. money is not parsed, so formatting or
 * summing amounts is left to the caller, and payTime must be converted from its text form before
 * it can be shown as a date.
 */
package com.ralrizo.jd2b.bean;

/**
 * A public-to-public bank transfer record. payTime is epoch milliseconds as text.
 */
public class TransferObject {
    private String companyName;//公司名称
    private String payAccount;//付款账号
    private String money;//金额
    private String payTime;//付款时间

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPayAccount() {
        return payAccount;
    }

    public void setPayAccount(String payAccount) {
        this.payAccount = payAccount;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }
}
