package com.ralrizo.jd2b.bean.order;

/**
 * A payment channel offered for an order, by code (e.g. unionpay, creditPay, publicTopublic).
 */
public class JD2BPayObject {
    private String code;//支付方式code
    private String payName;//名称
    private String describe;//说明
    private String imgUrl;//图标

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
