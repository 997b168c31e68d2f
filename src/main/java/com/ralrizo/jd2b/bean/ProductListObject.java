/*
 * Describes one product row in a list: seller id, stock state code and display name, image URL,
 * SKU id, price, sold count and name. All fields are private Strings with plain accessors, so none
 * has a default other than null. Numeric values such as price and sold count stay as text until a
 * caller parses them.
 */
package com.ralrizo.jd2b.bean;

public class ProductListObject {

    private String sellerId;   //商家id
    /**
     * stockState and stockStateName are set separately, and nothing here keeps the name in step
     * with the state.
     */
    private String stockState;  //库存状态
    private String stockStateName;  //库存状态名称
    private String mainPhotoUrl;   //商品图片
    private String skuId;          //订单skuid
    /**
     * Kept as a String, so formatting or comparing prices needs parsing first.
     */
    private String mainPrice;    //原价
    private String productSalecount;//已售数量
    private String skuName;//商品名称

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getStockState() {
        return stockState;
    }

    public void setStockState(String stockState) {
        this.stockState = stockState;
    }

    public String getStockStateName() {
        return stockStateName;
    }

    public void setStockStateName(String stockStateName) {
        this.stockStateName = stockStateName;
    }

    public String getMainPhotoUrl() {
        return mainPhotoUrl;
    }

    public void setMainPhotoUrl(String mainPhotoUrl) {
        this.mainPhotoUrl = mainPhotoUrl;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getMainPrice() {
        return mainPrice;
    }

    public void setMainPrice(String mainPrice) {
        this.mainPrice = mainPrice;
    }

    public String getProductSalecount() {
        return productSalecount;
    }

    public void setProductSalecount(String productSalecount) {
        this.productSalecount = productSalecount;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

}
