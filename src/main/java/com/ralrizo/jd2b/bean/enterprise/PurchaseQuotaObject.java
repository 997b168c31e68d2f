/*
 * Holds a purchase quota as four strings: available, total, used and rejection reason. It has the
 * same shape as CreditQuotaObject but its own field names. No relation between the amounts is
 * enforced or computed here.
 */
package com.ralrizo.jd2b.bean.enterprise;

public class PurchaseQuotaObject {

    private String availableQuota;
    private String totalQuota;
    private String alreadyUsed;
    private String rejectsReason;

    public String getAlreadyUsed() {
        return alreadyUsed;
    }

    public void setAlreadyUsed(String alreadyUsed) {
        this.alreadyUsed = alreadyUsed;
    }

    public String getAvailableQuota() {
        return availableQuota;
    }

    public void setAvailableQuota(String availableQuota) {
        this.availableQuota = availableQuota;
    }

    public String getRejectsReason() {
        return rejectsReason;
    }

    public void setRejectsReason(String rejectsReason) {
        this.rejectsReason = rejectsReason;
    }

    public String getTotalQuota() {
        return totalQuota;
    }

    public void setTotalQuota(String totalQuota) {
        this.totalQuota = totalQuota;
    }

    @Override
    public String toString() {
        // Alphabetical field order; nulls print as 'null' in quotes.
        return "PurchaseQuotaObject{" +
                "alreadyUsed='" + alreadyUsed + '\'' +
                ", availableQuota='" + availableQuota + '\'' +
                ", rejectsReason='" + rejectsReason + '\'' +
                ", totalQuota='" + totalQuota + '\'' +
                '}';
    }
}
