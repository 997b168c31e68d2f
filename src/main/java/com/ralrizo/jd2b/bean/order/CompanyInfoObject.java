/*
 * Holds a single company-information string behind a getter and a setter. It stays null until set.
 */
package com.ralrizo.jd2b.bean.order;

public class CompanyInfoObject {
    String companyInfo;

    public String getCompanyInfo() {
        return companyInfo;
    }

    public void setCompanyInfo(String companyInfo) {
        this.companyInfo = companyInfo;
    }
}
