/*
 * Describes one order in a purchase list: amount, ids, state code and state name, photo URLs,
 * quantity, time, SKU name, pay type, plus several state flags used for display. Every value,
 * including counts and the remaining seconds, is a String, so callers parse what they need and
 * must handle null. The accessors do nothing beyond reading and writing fields. toString gathers
 * the field values into a single line for logging.
 */
package com.ralrizo.jd2b.bean;

import java.util.ArrayList;

/**
 * 订单列表
 */

public class PurchaseListObject
{
    private String orderAmount; //购买订单的实际支付
    private String orderId; //订单号
    private String orderNumber;
    private String orderState;   //订单状态
    private String orderStateName;   //订单状态名称
    private ArrayList<String> photoList; //图片列表
    private String orderTime;//下单时间
    private String quantity;//订单数量
    private String makeupState; //补差价状态
    /**
     * No comment in the code explains this flag; it is only stored and returned, like the state
     * fields around it.
     */
    private String rejectverification;

    private String skuName; //商品名
    private String verificationState;//核实中显示这个状态
    /**
     * A String rather than a boolean, so a caller must compare its text to decide whether to show
     * the countdown.
     */
    private String wetherExtend; //是否展示倒计时操作
    /**
     * Seconds as text: to drive a countdown, parse it, for example "90" becomes 90 seconds, shown
     * as 1 minute 30 seconds. Null or non-numeric text makes the parse throw.
     */
    private String remainingTime; //剩余时间计算-秒

    /**
     * Uses payType before the field's declaration further down; Java resolves fields no matter
     * where they are declared in the class, so this order is legal.
     */
    public String getPayType()
    {
        return payType;
    }

    public void setPayType(String payType)
    {
        this.payType = payType;
    }

    /**
     * Declared after its accessors but behaves like any other field, starting as null.
     */
    private String payType; //支付方式

    public String getRemainingTime()
    {
        return remainingTime;
    }

    public void setRemainingTime(String remainingTime)
    {
        this.remainingTime = remainingTime;
    }

    public void setWetherExtend(String wetherExtend)
    {
        this.wetherExtend = wetherExtend;
    }

    public String getWetherExtend()
    {
        return wetherExtend;
    }

    public String getOrderAmount()
    {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount)
    {
        this.orderAmount = orderAmount;
    }

    public String getOrderId()
    {
        return orderId;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    public String getOrderNumber()
    {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber)
    {
        this.orderNumber = orderNumber;
    }

    public String getOrderState()
    {
        return orderState;
    }

    public void setOrderState(String orderState)
    {
        this.orderState = orderState;
    }

    public String getOrderStateName()
    {
        return orderStateName;
    }

    public void setOrderStateName(String orderStateName)
    {
        this.orderStateName = orderStateName;
    }

    public ArrayList<String> getPhotoList()
    {
        return photoList;
    }

    public void setPhotoList(ArrayList<String> photoList)
    {
        this.photoList = photoList;
    }

    public String getQuantity()
    {
        return quantity;
    }

    public void setQuantity(String quantity)
    {
        this.quantity = quantity;
    }

    public String getMakeupState()
    {
        return makeupState;
    }

    public void setMakeupState(String makeupState)
    {
        this.makeupState = makeupState;
    }

    public String getRejectverification()
    {
        return rejectverification;
    }

    public void setRejectverification(String rejectverification)
    {
        this.rejectverification = rejectverification;
    }

    public String getSkuName()
    {
        return skuName;
    }

    public void setSkuName(String skuName)
    {
        this.skuName = skuName;
    }

    public String getVerificationState()
    {
        return verificationState;
    }

    public void setVerificationState(String verificationState)
    {
        this.verificationState = verificationState;
    }

    public String getOrderTime()
    {
        return orderTime;
    }

    public void setOrderTime(String orderTime)
    {
        this.orderTime = orderTime;
    }

    /**
     * Wraps each String value in single quotes. photoList prints through ArrayList's own toString,
     * and null values print as the word null.
     */
    @Override
    public String toString()
    {
        return "PurchaseListObject{" +
                "orderAmount='" + orderAmount + '\'' +
                ", orderId='" + orderId + '\'' +
                ", orderNumber='" + orderNumber + '\'' +
                ", orderState='" + orderState + '\'' +
                ", orderStateName='" + orderStateName + '\'' +
                ", photoList=" + photoList +
                ", quantity='" + quantity + '\'' +
                ", makeupState='" + makeupState + '\'' +
                ", rejectverification='" + rejectverification + '\'' +
                ", skuName='" + skuName + '\'' +
                ", verificationState='" + verificationState + '\'' +
                ", wetherExtend='" + wetherExtend + '\'' +
                ", remainingTime='" + remainingTime + '\'' +
                ", payType='" + payType + '\'' +
                '}';
    }
}
