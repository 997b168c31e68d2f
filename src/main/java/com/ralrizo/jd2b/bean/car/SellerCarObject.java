/*
 * Holds one seller's group of cart entries plus freight data as a plain mutable bean, whose fields
 * start as null, false or 0.0 until their setters run. Nothing here computes or checks values. The
 * threshold is kept as text while the freight price is a double, so any comparison between them
 * must parse the text first.
 */
package com.ralrizo.jd2b.bean.car;

import java.util.List;

public class SellerCarObject {
    private String freightFreeThreshold;
    private String sellerId;
    private String sellerName;
    private boolean isSelect;
    /**
     * Stored by reference, so the caller's list and this object share later changes; stays null
     * until setProductItem is called.
     */
    private List<CartObject> productItem;
    private double freightPrice;

    public double getFreightPrice() {
        return freightPrice;
    }

    public void setFreightPrice(double freightPrice) {
        this.freightPrice = freightPrice;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Paired with isSelect, so bean tools see the property as "select", not "isSelect".
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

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

    public List<CartObject> getProductItem() {
        return productItem;
    }

    public void setProductItem(List<CartObject> productItem) {
        this.productItem = productItem;
    }

    public String getFreightFreeThreshold() {
        return freightFreeThreshold;
    }

    public void setFreightFreeThreshold(String freightFreeThreshold) {
        this.freightFreeThreshold = freightFreeThreshold;
    }

    @Override
    public String toString() {
        // The list is joined by its own toString; a null list prints as productItem=null.
        return "SellerCarObject{" +
                "freightFreeThreshold='" + freightFreeThreshold + '\'' +
                ", sellerId='" + sellerId + '\'' +
                ", sellerName='" + sellerName + '\'' +
                ", isSelect=" + isSelect +
                ", productItem=" + productItem +
                ", freightPrice=" + freightPrice +
                '}';
    }
}
