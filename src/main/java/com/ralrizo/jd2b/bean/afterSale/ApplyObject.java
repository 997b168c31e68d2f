/*
 * Groups one order's identifiers and status label with the list of its items, each an
 * ApplyProcess. The list may be null or empty, and getOrderItemList returns the stored list
 * itself, so changes through it change this object.
 */
package com.ralrizo.jd2b.bean.afterSale;

import java.util.List;

/**
 * A completed order with the items that may go to after-sale.
 */
public class ApplyObject {
    /**
     * The accessors follow the field's spelling: getOrderID and setOrderID.
     */
    private String orderID;//订单id
    private String orderNumber;//订单编号
    private String orderStateName;//订单状态
    private List<ApplyProcess> orderItemList;//商品

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderStateName() {
        return orderStateName;
    }

    public void setOrderStateName(String orderStateName) {
        this.orderStateName = orderStateName;
    }

    public List<ApplyProcess> getOrderItemList() {
        return orderItemList;
    }

    public void setOrderItemList(List<ApplyProcess> orderItemList) {
        this.orderItemList = orderItemList;
    }
}
