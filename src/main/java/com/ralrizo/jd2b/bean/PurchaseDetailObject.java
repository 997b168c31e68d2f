/*
 * Carries the full detail of one purchase order as flat text fields plus two nested parts: the
 * list of product lines (PurchaseOrderItemObject) and the seller block (SellerOrderInfoObject).
 * Every value is a String, including amounts, timestamps and states, so a caller that sorts, sums
 * or formats must parse it first and decide what to do with null or non-numeric text. Nothing here
 * computes or checks a value. Each getter returns exactly what its setter last stored, and null
 * before any set.
 */
package com.ralrizo.jd2b.bean;

import java.util.List;

/**
 * Detail of one purchase order. orderTime and verificationTime are epoch milliseconds as text;
 * states are compared as text.
 */
public class PurchaseDetailObject {
    /**
     * orderId and orderNumber are kept as two separate values, and neither is derived from the
     * other here.
     */
    private String orderId;//订单id
    private String orderNumber;//订单编号
    private String orderState;//订单状态
    /**
     * orderStateName is stored separately from orderState, so setting one does not update the
     * other.
     */
    private String orderStateName;//订单状态名称
    /**
     * Must be parsed before comparing or formatting, and null or unparsable text has to be handled
     * by the caller.
     */
    private String orderTime;//下单时间
    private String deliveryName;//收货人
    private String deliveryPhone;//联系电话
    private String deliveryAddress;//收货地址
    private String applicantNumber;//申请单号
    /**
     * May be null or empty, so check both before iterating the lines.
     */
    private List<PurchaseOrderItemObject> orderItem;//商品
    /**
     * A single nested object, null until it is set.
     */
    private SellerOrderInfoObject sellerOrderInfo;//商家信息
    /**
     * payType, invoiceType, invoiceHeader and note are stored as given. Nothing here checks that a
     * header exists when an invoice type is set.
     */
    private String payType;//支付方式
    private String invoiceType;//发票类型
    private String invoiceHeader;//发票抬头
    private String note;//备注
    /**
     * totalSkusAmount and payAmount are independent text amounts, and nothing checks them against
     * the item lines. For example, two lines each with price "10.00" and quantity "2" make 40.00
     * only after a caller parses and multiplies them.
     */
    private String totalSkusAmount;//商品金额
    private String payAmount;//实付金额
    private String makeupState;
    /**
     * verificationState and verificationTime are set independently, and either can be null on its
     * own.
     */
    private String verificationState;//核验状态
    private String verificationTime;//核验时间

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getOrderStateName() {
        return orderStateName;
    }

    public void setOrderStateName(String orderStateName) {
        this.orderStateName = orderStateName;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    public String getDeliveryPhone() {
        return deliveryPhone;
    }

    public void setDeliveryPhone(String deliveryPhone) {
        this.deliveryPhone = deliveryPhone;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getApplicantNumber() {
        return applicantNumber;
    }

    public void setApplicantNumber(String applicantNumber) {
        this.applicantNumber = applicantNumber;
    }

    /**
     * Returns the stored list itself, so changes through it change this order's lines.
     */
    public List<PurchaseOrderItemObject> getOrderItem() {
        return orderItem;
    }

    public void setOrderItem(List<PurchaseOrderItemObject> orderItem) {
        this.orderItem = orderItem;
    }

    public SellerOrderInfoObject getSellerOrderInfo() {
        return sellerOrderInfo;
    }

    public void setSellerOrderInfo(SellerOrderInfoObject sellerOrderInfo) {
        this.sellerOrderInfo = sellerOrderInfo;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getInvoiceHeader() {
        return invoiceHeader;
    }

    public void setInvoiceHeader(String invoiceHeader) {
        this.invoiceHeader = invoiceHeader;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTotalSkusAmount() {
        return totalSkusAmount;
    }

    public void setTotalSkusAmount(String totalSkusAmount) {
        this.totalSkusAmount = totalSkusAmount;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getMakeupState() {
        return makeupState;
    }

    public void setMakeupState(String makeupState) {
        this.makeupState = makeupState;
    }

    public String getVerificationState() {
        return verificationState;
    }

    public void setVerificationState(String verificationState) {
        this.verificationState = verificationState;
    }

    public String getVerificationTime() {
        return verificationTime;
    }

    public void setVerificationTime(String verificationTime) {
        this.verificationTime = verificationTime;
    }
}
