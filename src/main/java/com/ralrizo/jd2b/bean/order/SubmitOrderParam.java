/*
 * Collects the inputs of one order submission as mutable fields, each with a getter and a setter.
 * These are string identifiers and options, one InvoiceObject, and a list of OrderObj entries. No
 * setter checks or copies its argument, so getSkus returns the same list reference that setSkus
 * was given. Any field left unset is null.
 */
package com.ralrizo.jd2b.bean.order;

import com.ralrizo.jd2b.bean.InvoiceObject;

import java.util.List;

public class SubmitOrderParam {
    private String mdmUserId;
    private String notice;
    private String userAddressId;
    private String invoiceDeliveryId;
    private String payChannel;
    private InvoiceObject invoice;
    /**
     * Order lines for the submission. It is null until setSkus is called, and toString then prints
     * skus=null.
     */
    private List<OrderObj> skus;
    private String applicationNumber;
    private String sourceType;

    public String getApplicationNumber() {
        return applicationNumber;
    }

    public void setApplicationNumber(String applicationNumber) {
        this.applicationNumber = applicationNumber;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getInvoiceDeliveryId() {
        return invoiceDeliveryId;
    }

    public void setInvoiceDeliveryId(String invoiceDeliveryId) {
        this.invoiceDeliveryId = invoiceDeliveryId;
    }

    public String getMdmUserId() {
        return mdmUserId;
    }

    public void setMdmUserId(String mdmUserId) {
        this.mdmUserId = mdmUserId;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getUserAddressId() {
        return userAddressId;
    }

    public void setUserAddressId(String userAddressId) {
        this.userAddressId = userAddressId;
    }

    public InvoiceObject getInvoice() {
        return invoice;
    }

    public void setInvoice(InvoiceObject invoice) {
        this.invoice = invoice;
    }

    public List<OrderObj> getSkus() {
        return skus;
    }

    public void setSkus(List<OrderObj> skus) {
        this.skus = skus;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    @Override
    public String toString() {
        // The string fields are quoted, but invoice and skus are appended without quotes. Their
        // own toString output, or null, therefore appears directly in the text.
        return "SubmitOrderParam{" +
                "mdmUserId='" + mdmUserId + '\'' +
                ", notice='" + notice + '\'' +
                ", userAddressId='" + userAddressId + '\'' +
                ", invoiceDeliveryId='" + invoiceDeliveryId + '\'' +
                ", payChannel='" + payChannel + '\'' +
                ", invoice=" + invoice +
                ", skus=" + skus +
                ", applicationNumber='" + applicationNumber + '\'' +
                ", sourceType='" + sourceType + '\'' +
                '}';
    }
}
