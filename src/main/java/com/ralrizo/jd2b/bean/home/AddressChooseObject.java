package com.ralrizo.jd2b.bean.home;

/**
 * A city offered by the city picker. code is the index letter, filled in locally.
 */
public class AddressChooseObject {
    private String districtId;//区域id
    private String name;//名称
    private String code;//首字母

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
