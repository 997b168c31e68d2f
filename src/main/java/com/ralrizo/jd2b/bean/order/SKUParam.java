/*
 * Carries a chosen SKU between screens. Being Serializable, it can be put into a Bundle as a
 * Serializable extra. Besides the ids and the count, it holds the name, photo and unit price for
 * display, all as unchecked strings.
 */
package com.ralrizo.jd2b.bean.order;

import java.io.Serializable;

/**
 * A SKU chosen to buy, carried from the cart or detail page to the order screen.
 */
public class SKUParam implements Serializable {
    private String shoppCartItemId;//购物车项id
    private String skuId;//skuid
    private String skuCount;//数量
    private String skuName;//商品名称
    private String skuPhotoUrl;//商品图片
    /**
     * Unit price as text. Any total over skuCount copies has to be worked out by whoever reads it,
     * since this bean computes nothing.
     */
    private String skuPrice;//单价

    public String getShoppCartItemId() {
        return shoppCartItemId;
    }

    public void setShoppCartItemId(String shoppCartItemId) {
        this.shoppCartItemId = shoppCartItemId;
    }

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

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getSkuPhotoUrl() {
        return skuPhotoUrl;
    }

    public void setSkuPhotoUrl(String skuPhotoUrl) {
        this.skuPhotoUrl = skuPhotoUrl;
    }

    public String getSkuPrice() {
        return skuPrice;
    }

    public void setSkuPrice(String skuPrice) {
        this.skuPrice = skuPrice;
    }
}
