/*
 * Pairs an order id with its list of tracking entries. The accessors store and return the list by
 * reference, and it may be null.
 */
package com.ralrizo.jd2b.bean;

import java.util.List;

public class OrderTrackDataObject {
    private String orderId;
    private List<OrderTrackObject> orderTrack;


    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public List<OrderTrackObject> getOrderTrack() {
        return orderTrack;
    }

    public void setOrderTrack(List<OrderTrackObject> orderTrack) {
        this.orderTrack = orderTrack;
    }
}
