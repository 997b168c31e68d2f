/*
 * Describes one product line of a purchase order, with every value as text, including quantity and
 * price, plus a list of image URLs. Whether the line may go to after-sale is carried by isApply,
 * and rejectReason gives the reason when it may not. The two are set separately, and nothing here
 * ties them together.
 */
package com.ralrizo.jd2b.bean;

import java.util.ArrayList;

/**
 * One product line of a purchase order. isApply "1" allows an after-sale application.
 */
public class PurchaseOrderItemObject {
    private String orderItemId;//订单项id
    private String productSkuid;//skuid
    private String sellerId;//商家id
    private String productName;//商品名称
    /**
     * quantity and price are both text, so a line total needs both parsed first. For example,
     * quantity "3" and price "2.50" give 7.50.
     */
    private String quantity;//数量
    private String price;//单价
    /**
     * May be null or empty. getImageUrl returns the stored list itself, not a copy.
     */
    private ArrayList<String> imageUrl;//商品图片
    private String isApply;//是否可申请售后
    private String rejectReason;//不可申请原因

    public String getOrderItemId() {
        return orderItemId;
    }

    public void setOrderItemId(String orderItemId) {
        this.orderItemId = orderItemId;
    }

    public String getProductSkuid() {
        return productSkuid;
    }

    public void setProductSkuid(String productSkuid) {
        this.productSkuid = productSkuid;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public ArrayList<String> getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(ArrayList<String> imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getIsApply() {
        return isApply;
    }

    public void setIsApply(String isApply) {
        this.isApply = isApply;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }
}
