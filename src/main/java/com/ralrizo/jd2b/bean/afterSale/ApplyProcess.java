/*
 * Describes one order item offered for after-sale, with identifiers, name, quantity, image, unit
 * price and whether it may be applied for, all as text. It implements Serializable and has only
 * String fields, so it serializes as a whole. No serialVersionUID is declared, so the runtime
 * derives one from the class shape, and changing its fields or methods can change that value.
 */
package com.ralrizo.jd2b.bean.afterSale;

import java.io.Serializable;

/**
 * One order item that may go to after-sale. isApply "0" blocks an application and desc says why.
 */
public class ApplyProcess implements Serializable {
    private String orderItemId;//订单项id
    private String skuID;//skuid
    private String itemName;//商品名称
    /**
     * number is the quantity as text and productSkuUnitPrice the unit price, so a line total needs
     * both parsed.
     */
    private String number;//数量
    private String imageUrl;//商品图片
    private String productSkuUnitPrice;//单价
    private String isApply;//是否可申请
    private String desc;//说明

    public String getOrderItemId() {
        return orderItemId;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    public String getSkuID() {
        return skuID;
    }

    public void setSkuID(String skuID) {
        this.skuID = skuID;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getProductSkuUnitPrice() {
        return productSkuUnitPrice;
    }

    public void setProductSkuUnitPrice(String productSkuUnitPrice) {
        this.productSkuUnitPrice = productSkuUnitPrice;
    }

    public String getIsApply() {
        return isApply;
    }

    public void setIsApply(String isApply) {
        this.isApply = isApply;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
