/*
 * Holds one SKU line of an order being submitted: the SKU id, its count and the cart item it came
 * from. The fields are plain strings, and the accessors check nothing.
 */
package com.ralrizo.jd2b.bean.order;

/**
 * One SKU of an order being submitted.
 */
public class OrderObj {
    private String skuId;//skuid
    /**
     * Kept as text. Nothing here parses or bounds it, so an empty or non-numeric count passes
     * through unchanged.
     */
    private String skuCount;//数量
    private String shoppCartItemId;//购物车项id

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuCount() {
        return skuCount;
    }

    public void setSkuCount(String skuCount) {
        this.skuCount = skuCount;
    }

    public String getShoppCartItemId() {
        return shoppCartItemId;
    }

    public void setShoppCartItemId(String shoppCartItemId) {
        this.shoppCartItemId = shoppCartItemId;
    }
}
