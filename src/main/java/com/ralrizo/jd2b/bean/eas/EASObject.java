/*
 * Carries the fields of one application record as text only: date, amount, customer name, number
 * and institution name. Every field is a String and the class implements Serializable, so default
 * Java serialization writes all five fields. No value is parsed or validated, so a date or amount
 * leaves exactly as it was set.
 */
package com.ralrizo.jd2b.bean.eas;

import java.io.Serializable;

/**
 * eas申请
 */
public class EASObject implements Serializable {
    private String applicationDate;//申请时间
    /**
     * Kept as a String, so any arithmetic or comparison needs the caller to parse it first.
     */
    private String applicationMoney;//申请金额
    private String applicationName;//申请客户名称
    private String applicationNumber;//申请单号
    private String financialOrganization;//金融机构名称

    public String getApplicationDate() {
        return applicationDate;
    }

    public void setApplicationDate(String applicationDate) {
        this.applicationDate = applicationDate;
    }

    public String getApplicationMoney() {
        return applicationMoney;
    }

    public void setApplicationMoney(String applicationMoney) {
        this.applicationMoney = applicationMoney;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getApplicationNumber() {
        return applicationNumber;
    }

    public void setApplicationNumber(String applicationNumber) {
        this.applicationNumber = applicationNumber;
    }

    public String getFinancialOrganization() {
        return financialOrganization;
    }

    public void setFinancialOrganization(String financialOrganization) {
        this.financialOrganization = financialOrganization;
    }

    @Override
    public String toString() {
        // Prints every field in declared order, each in single quotes; an unset date, for example,
        // appears as applicationDate='null'.
        return "EASObject{" +
                "applicationDate='" + applicationDate + '\'' +
                ", applicationMoney='" + applicationMoney + '\'' +
                ", applicationName='" + applicationName + '\'' +
                ", applicationNumber='" + applicationNumber + '\'' +
                ", financialOrganization='" + financialOrganization + '\'' +
                '}';
    }
}
