/*
 * Holds a credit quota as four strings: available, total, used and a rejection reason. The class
 * does not tie the three amounts together. For example, total minus used equals available only if
 * whoever sets them makes it so.
 */
package com.ralrizo.jd2b.bean.enterprise;

public class CreditQuotaObject {
    private String availableCreditQuota;
    private String totalCreditQuota;
    private String alreadyCreditUsed;
    private String rejectsReason;

    public String getAlreadyCreditUsed() {
        return alreadyCreditUsed;
    }

    public void setAlreadyCreditUsed(String alreadyCreditUsed) {
        this.alreadyCreditUsed = alreadyCreditUsed;
    }

    public String getAvailableCreditQuota() {
        return availableCreditQuota;
    }

    public void setAvailableCreditQuota(String availableCreditQuota) {
        this.availableCreditQuota = availableCreditQuota;
    }

    public String getRejectsReason() {
        return rejectsReason;
    }

    public void setRejectsReason(String rejectsReason) {
        this.rejectsReason = rejectsReason;
    }

    public String getTotalCreditQuota() {
        return totalCreditQuota;
    }

    public void setTotalCreditQuota(String totalCreditQuota) {
        this.totalCreditQuota = totalCreditQuota;
    }

    @Override
    public String toString() {
        // Lists fields alphabetically rather than in declared order; a null field prints as 'null'
        // inside the quotes.
        return "CreditQuotaObject{" +
                "alreadyCreditUsed='" + alreadyCreditUsed + '\'' +
                ", availableCreditQuota='" + availableCreditQuota + '\'' +
                ", rejectsReason='" + rejectsReason + '\'' +
                ", totalCreditQuota='" + totalCreditQuota + '\'' +
                '}';
    }
}
