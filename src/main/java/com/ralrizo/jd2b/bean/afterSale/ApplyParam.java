/*
 * Collects the values of an after-sale application form. These are the order item, how many, the
 * remedy and return method, a problem description, a contact, and separate pick-up and delivery
 * addresses each paired with a district id. Every field is a String with its own setter and no
 * checks, so unset fields stay null and skuNum must be numeric text. toString renders every field
 * on one line.
 */
package com.ralrizo.jd2b.bean.afterSale;

/**
 * Form of an after-sale application (return, exchange or repair). skuId is kept but not sent.
 */
public class ApplyParam {
    private String orderId;//订单id
    private String orderItemId;//订单项id
    private String skuId;//skuid
    /**
     * The requested quantity as text. Nothing here checks it against the quantity on the order
     * item.
     */
    private String skuNum;//申请数量
    private String returnType;//返回方式
    private String questionDesc;//问题描述
    private String customerContactName;//联系人
    private String customerTel;//联系电话
    /**
     * pickUpAddress and pickUpDistrictId are separate values, and changing one does not change the
     * other, so set both together.
     */
    private String pickUpAddress;//取件地址
    private String pickUpDistrictId;//取件区域id
    /**
     * Same pairing as the pick-up fields: the delivery address text and its district id are set
     * independently.
     */
    private String deliveryAddress;//收货地址
    private String deliveryDistrictId;//收货区域id

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderItemId() {
        return orderItemId;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuNum() {
        return skuNum;
    }

    public void setSkuNum(String skuNum) {
        this.skuNum = skuNum;
    }

    public String getReturnType() {
        return returnType;
    }

    public void setReturnType(String returnType) {
        this.returnType = returnType;
    }

    public String getQuestionDesc() {
        return questionDesc;
    }

    public void setQuestionDesc(String questionDesc) {
        this.questionDesc = questionDesc;
    }

    public String getCustomerContactName() {
        return customerContactName;
    }

    public void setCustomerContactName(String customerContactName) {
        this.customerContactName = customerContactName;
    }

    public String getCustomerTel() {
        return customerTel;
    }

    public void setCustomerTel(String customerTel) {
        this.customerTel = customerTel;
    }

    public String getPickUpAddress() {
        return pickUpAddress;
    }

    public void setPickUpAddress(String pickUpAddress) {
        this.pickUpAddress = pickUpAddress;
    }

    public String getPickUpDistrictId() {
        return pickUpDistrictId;
    }

    public void setPickUpDistrictId(String pickUpDistrictId) {
        this.pickUpDistrictId = pickUpDistrictId;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getDeliveryDistrictId() {
        return deliveryDistrictId;
    }

    public void setDeliveryDistrictId(String deliveryDistrictId) {
        this.deliveryDistrictId = deliveryDistrictId;
    }

    @Override
    public String toString() {
        // Each field is wrapped in single quotes, and a null field prints as 'null'. For example,
        // with only orderId set to "5" the result is ApplyParam{orderId='5', orderItemId='null',
        // ...}, listing all twelve fields in declaration order.
        return "ApplyParam{" +
                "orderId='" + orderId + '\'' +
                ", orderItemId='" + orderItemId + '\'' +
                ", skuId='" + skuId + '\'' +
                ", skuNum='" + skuNum + '\'' +
                ", returnType='" + returnType + '\'' +
                ", questionDesc='" + questionDesc + '\'' +
                ", customerContactName='" + customerContactName + '\'' +
                ", customerTel='" + customerTel + '\'' +
                ", pickUpAddress='" + pickUpAddress + '\'' +
                ", pickUpDistrictId='" + pickUpDistrictId + '\'' +
                ", deliveryAddress='" + deliveryAddress + '\'' +
                ", deliveryDistrictId='" + deliveryDistrictId + '\'' +
                '}';
    }
}
