/*
 * Gathers the state of one enterprise verification: company and contact names, several status
 * strings, a back URL and three nested objects for ticket, purchase quota and credit quota. It
 * only stores what its setters receive. Nested objects are held by reference, so changing a
 * CreditQuotaObject after setCreditQuota also changes what getCreditQuota returns. The state
 * fields are free text, with no allowed set of values enforced here.
 */
package com.ralrizo.jd2b.bean.enterprise;

/**
 * 企业认证
 */
public class EnterpriseInfoObject {

    private String backUrl;
    /**
     * Free text; no allowed values are checked here.
     */
    private String limitType;
    private String connectionState;
    private String companyName;
    /**
     * Null until set; toString then prints ticketInfo=null rather than failing.
     */
    private TicketInfoObject ticketInfo;
    private PurchaseQuotaObject purchaseQuota;
    private String purchaseState;
    private String creditState;
    private String connectionName;
    /**
     * When this object's toString runs, the nested object's own toString text is embedded, as in
     * creditQuota=CreditQuotaObject{...}.
     */
    private CreditQuotaObject creditQuota;

    public void setLimitType(String limitType) {
        this.limitType = limitType;
    }

    public String getLimitType() {
        return limitType;
    }

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getConnectionName() {
        return connectionName;
    }

    public void setConnectionName(String connectionName) {
        this.connectionName = connectionName;
    }

    public String getConnectionState() {
        return connectionState;
    }

    public void setConnectionState(String connectionState) {
        this.connectionState = connectionState;
    }

    public String getCreditState() {
        return creditState;
    }

    public void setCreditState(String creditState) {
        this.creditState = creditState;
    }

    public String getPurchaseState() {
        return purchaseState;
    }

    public void setPurchaseState(String purchaseState) {
        this.purchaseState = purchaseState;
    }

    public CreditQuotaObject getCreditQuota() {
        return creditQuota;
    }

    public void setCreditQuota(CreditQuotaObject creditQuota) {
        this.creditQuota = creditQuota;
    }

    public PurchaseQuotaObject getPurchaseQuota() {
        return purchaseQuota;
    }

    public void setPurchaseQuota(PurchaseQuotaObject purchaseQuota) {
        this.purchaseQuota = purchaseQuota;
    }

    public TicketInfoObject getTicketInfo() {
        return ticketInfo;
    }

    public void setTicketInfo(TicketInfoObject ticketInfo) {
        this.ticketInfo = ticketInfo;
    }

    @Override
    public String toString() {
        // String fields are quoted, while nested objects are joined without quotes, so their own
        // toString output appears inline.
        return "EnterpriseInfoObject{" +
                "backUrl='" + backUrl + '\'' +
                ", companyName='" + companyName + '\'' +
                ", connectionName='" + connectionName + '\'' +
                ", connectionState='" + connectionState + '\'' +
                ", creditState='" + creditState + '\'' +
                ", purchaseState='" + purchaseState + '\'' +
                ", creditQuota=" + creditQuota +
                ", purchaseQuota=" + purchaseQuota +
                ", ticketInfo=" + ticketInfo +
                '}';
    }
}
