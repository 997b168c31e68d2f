/*
 * Holds a shop's name, its express fee and a nested photo info object, with plain accessors. The
 * fee is kept as a String, so a caller must parse it before doing any arithmetic.
 */
package com.ralrizo.jd2b.bean;

public class DivideServiceFeeObject {
    private String expressAmount;//快递费用
    private String sellerName;//店铺名字

    /**
     * Null until setPhotoInfo is called.
     */
    private DivideFeePhotoObject photoInfo;

    public String getExpressAmount() {
        return expressAmount;
    }

    public void setExpressAmount(String expressAmount) {
        this.expressAmount = expressAmount;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public DivideFeePhotoObject getPhotoInfo() {
        return photoInfo;
    }

    public void setPhotoInfo(DivideFeePhotoObject photoInfo) {
        this.photoInfo = photoInfo;
    }
}
