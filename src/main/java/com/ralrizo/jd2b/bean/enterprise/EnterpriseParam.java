/*
 * Collects the input for an enterprise application: applicant, phones, addresses, bank data,
 * district, tax number and an attached File. The class reads nothing from the file and checks no
 * field, so a missing path, blank name or malformed number passes through unchanged. Fields remain
 * null until set, and the File is held by reference as given.
 */
package com.ralrizo.jd2b.bean.enterprise;

import java.io.File;

public class EnterpriseParam {

    private String bankName;
    /**
     * Only the File object is kept and no stream is opened, so whether the file exists is decided
     * later by whoever reads it.
     */
    private File file;

    private String applyName;
    /**
     * Stored as entered; no phone format is enforced, so spaces or a country prefix stay as set.
     */
    private String applyPhone;
    private String bankAccount;
    /**
     * An identifier kept as text, so leading zeros are preserved as set.
     */
    private String districtId;
    private String enterpriseAddress;
    private String enterpriseContactNumber;
    private String enterpriseName;
    private String registPhone;
    private String registerAddress;
    /**
     * Stored as a plain String with no format or checksum test.
     */
    private String taxpayerIdentificationNumber;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public File getFile() {
        return file;
    }

    /**
     * Accepts null, which clears any earlier file.
     */
    public void setFile(File file) {
        this.file = file;
    }

    public String getApplyName() {
        return applyName;
    }

    public void setApplyName(String applyName) {
        this.applyName = applyName;
    }

    public String getApplyPhone() {
        return applyPhone;
    }

    public void setApplyPhone(String applyPhone) {
        this.applyPhone = applyPhone;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getEnterpriseAddress() {
        return enterpriseAddress;
    }

    public void setEnterpriseAddress(String enterpriseAddress) {
        this.enterpriseAddress = enterpriseAddress;
    }

    public String getEnterpriseContactNumber() {
        return enterpriseContactNumber;
    }

    public void setEnterpriseContactNumber(String enterpriseContactNumber) {
        this.enterpriseContactNumber = enterpriseContactNumber;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getRegistPhone() {
        return registPhone;
    }

    public void setRegistPhone(String registPhone) {
        this.registPhone = registPhone;
    }

    public String getRegisterAddress() {
        return registerAddress;
    }

    public void setRegisterAddress(String registerAddress) {
        this.registerAddress = registerAddress;
    }

    public String getTaxpayerIdentificationNumber() {
        return taxpayerIdentificationNumber;
    }

    public void setTaxpayerIdentificationNumber(String taxpayerIdentificationNumber) {
        this.taxpayerIdentificationNumber = taxpayerIdentificationNumber;
    }

    @Override
    public String toString() {
        // Quotes each string field it prints; null fields print as 'null'.
        return "EnterpriseParam{" +
                "applyName='" + applyName + '\'' +
                ", applyPhone='" + applyPhone + '\'' +
                ", bankAccount='" + bankAccount + '\'' +
                ", districtId='" + districtId + '\'' +
                ", enterpriseAddress='" + enterpriseAddress + '\'' +
                ", enterpriseContactNumber='" + enterpriseContactNumber + '\'' +
                ", enterpriseName='" + enterpriseName + '\'' +
                ", registPhone='" + registPhone + '\'' +
                ", registerAddress='" + registerAddress + '\'' +
                ", taxpayerIdentificationNumber='" + taxpayerIdentificationNumber + '\'' +
                '}';
    }
}
