package com.ralrizo.jd2b.bean.car;

/**
 * One cart entry. num and price are text; type "0" is a normal entry. The check flag is the
 * selection in the cart screen, not sent by the server.
 */
public class CartObject {
    private String shoppCartItemId;//购物车项id
    private String skuId;//skuid
    private String num;//数量
    private String price;//单价
    private String skuProductName;//商品名称
    private String skuProductPhotoUrl;//商品图片
    private String type;//类型
    private boolean isCheck;//是否选中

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

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSkuProductName() {
        return skuProductName;
    }

    public void setSkuProductName(String skuProductName) {
        this.skuProductName = skuProductName;
    }

    public String getSkuProductPhotoUrl() {
        return skuProductPhotoUrl;
    }

    public void setSkuProductPhotoUrl(String skuProductPhotoUrl) {
        this.skuProductPhotoUrl = skuProductPhotoUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
