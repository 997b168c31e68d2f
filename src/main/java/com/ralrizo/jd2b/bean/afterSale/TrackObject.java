/*
 * Holds one after-sale record for list display. It has identifiers, type, status label, the
 * product's name, image and quantity, the seller, two refund amounts and a cancel flag. All values
 * are text, and none is computed or checked here. Each getter returns what its setter last stored,
 * or null before that.
 */
package com.ralrizo.jd2b.bean.afterSale;

/**
 * One after-sale record in the lists. cancle "0" means it can no longer be cancelled.
 */
public class TrackObject {
    private String aftersaleId;//售后id
    private String aftersaleNumber;//售后单号
    private String afterSaleType;//售后类型
    private String afterSaleStatusName;//售后状态
    private String itemName;//商品名称
    private String imageUrl;//商品图片
    private String number;//数量
    private String sellerName;//商家名称
    /**
     * applyRefundAmount is the amount asked for and refundAmount the amount refunded, and they are
     * stored independently. For example, "100.00" asked and "80.00" refunded show a gap of 20.00
     * only once a caller parses both.
     */
    private String applyRefundAmount;//申请退款金额
    private String refundAmount;//退款金额
    /**
     * Accessors follow the field's spelling: getCancle and setCancle. The flag is a String, so
     * callers must compare it as text, not as a number or boolean.
     */
    private String cancle;//是否可取消

    public String getAftersaleId() {
        return aftersaleId;
    }

    public void setAftersaleId(String aftersaleId) {
        this.aftersaleId = aftersaleId;
    }

    public String getAftersaleNumber() {
        return aftersaleNumber;
    }

    public void setAftersaleNumber(String aftersaleNumber) {
        this.aftersaleNumber = aftersaleNumber;
    }

    public String getAfterSaleType() {
        return afterSaleType;
    }

    public void setAfterSaleType(String afterSaleType) {
        this.afterSaleType = afterSaleType;
    }

    public String getAfterSaleStatusName() {
        return afterSaleStatusName;
    }

    public void setAfterSaleStatusName(String afterSaleStatusName) {
        this.afterSaleStatusName = afterSaleStatusName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getApplyRefundAmount() {
        return applyRefundAmount;
    }

    public void setApplyRefundAmount(String applyRefundAmount) {
        this.applyRefundAmount = applyRefundAmount;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getCancle() {
        return cancle;
    }

    public void setCancle(String cancle) {
        this.cancle = cancle;
    }
}
