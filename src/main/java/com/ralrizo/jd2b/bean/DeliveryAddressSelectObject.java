package com.ralrizo.jd2b.bean;

/**
 * One district offered by the area picker.
 */
public class DeliveryAddressSelectObject {
    private String districtId;//区域id
    private String name;//区域名称

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
