/*
 * Plain data holder for one SKU of a product: its id, its price as text, the product name, the
 * main photo address and the attribute value codes that pick it out. It has only getters and
 * setters; nothing checks or derives a value.
 */
package com.ralrizo.jd2b.bean;

import java.util.ArrayList;

/**
 * One SKU of a product with the attribute value codes that select it.
 */
public class AttributeSku {
    private String skuId;//skuid
    /**
     * The getter returns this same list, so changes made through it change this SKU; it stays null
     * until a setter or a data binder fills it.
     */
    private ArrayList<String> attCode;//属性值code
    private String price;//价格
    private String productName;//商品名称
    private String mainphotourl;//商品图片

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public ArrayList<String> getAttCode() {
        return attCode;
    }

    public void setAttCode(ArrayList<String> attCode) {
        this.attCode = attCode;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getMainphotourl() {
        return mainphotourl;
    }

    public void setMainphotourl(String mainphotourl) {
        this.mainphotourl = mainphotourl;
    }
}
