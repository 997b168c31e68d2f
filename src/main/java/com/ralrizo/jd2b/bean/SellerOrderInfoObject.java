/*
 * Holds the seller name, contact phone and after-sale note attached to an order, all as text set
 * through plain setters with no validation. PurchaseDetailObject refers to one through its
 * sellerOrderInfo field.
 */
package com.ralrizo.jd2b.bean;

/**
 * The seller of an order and how to reach it.
 */
public class SellerOrderInfoObject {
    private String sellerName;//商家名称
    private String contactPhone;//联系电话
    private String afterSaleMark;//售后说明

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getAfterSaleMark() {
        return afterSaleMark;
    }

    public void setAfterSaleMark(String afterSaleMark) {
        this.afterSaleMark = afterSaleMark;
    }
}
