/*
 * Holds a seller's shop profile. All values are text except fansNums and isCollected, which are
 * ints and so read 0, not null, until set. By bean naming the accessors getIsCollected and
 * setIsCollected expose a property named isCollected.
 */
package com.ralrizo.jd2b.bean;

/**
 * A seller's shop information. isCollected is 1 while the user follows the shop.
 */
public class SellerObject {
    private String sellerId;//商家id
    private String sellerName;//商家名称
    private String imgUrl;//店铺图片
    private String phoneNum;//联系电话
    private String contractAddress;//地址
    private String introduce;//店铺简介
    /**
     * A plain int with no bounds check. Nothing here changes fansNums when isCollected changes, so
     * each must be set on its own.
     */
    private int fansNums;//关注人数
    private int isCollected;//是否关注

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getContractAddress() {
        return contractAddress;
    }

    public void setContractAddress(String contractAddress) {
        this.contractAddress = contractAddress;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getFansNums() {
        return fansNums;
    }

    public void setFansNums(int fansNums) {
        this.fansNums = fansNums;
    }

    public int getIsCollected() {
        return isCollected;
    }

    public void setIsCollected(int isCollected) {
        this.isCollected = isCollected;
    }
}
