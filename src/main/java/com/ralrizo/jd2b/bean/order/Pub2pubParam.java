/*
 * Carries what a user reports about a bank transfer made against one order: the user, the order
 * number, the paying company and account, the amount and the day of payment. Every field is a
 * string with a setter that checks nothing.
 */
package com.ralrizo.jd2b.bean.order;

/**
 * A public-to-public transfer reported for an order. payTime is "yyyy-MM-dd".
 */
public class Pub2pubParam {
    private String mdmUserId;//用户id
    private String orderNumber;//订单编号
    private String companyName;//公司名称
    private String payAccount;//付款账号
    /**
     * The amount stays text, so no rounding or currency parsing happens in this bean.
     */
    private String money;//金额
    private String payTime;//付款时间

    public String getMdmUserId() {
        return mdmUserId;
    }

    public void setMdmUserId(String mdmUserId) {
        this.mdmUserId = mdmUserId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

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
