/*
 * Holds one saved delivery address as strings: receiver, phone, full address text, postcode,
 * district id and names, city name and the default flag. Being Serializable, the whole object can
 * be written and read back by Java serialization. No setter checks its input or updates another
 * field, so keeping related fields in step is the job of whoever fills the object.
 */
package com.ralrizo.jd2b.bean;

import java.io.Serializable;

/**
 * A saved delivery address. deliveryAddress is the full text, districtNames (the names of the
 * district chain) followed by the detail; isdefault is the text "true" or "false".
 */
public class DeliveryAddressObject implements Serializable {
    private String id;//地址id
    private String deliveryName;//收货人
    private String deliveryPhone;//联系电话
    /**
     * Stored apart from districtNames; changing one of them through its setter leaves the other as
     * it was.
     */
    private String deliveryAddress;//收货地址
    private String deliveryPost;//邮编
    /**
     * The id and the names of the district are set separately, and nothing here checks that they
     * describe the same district.
     */
    private String districtId;//区域id
    private String districtNames;//区域名称
    private String cityAddressName;//城市名称
    /**
     * Compare this as a string with "true"; the getter returns null while the flag is unset.
     */
    private String isdefault;//是否默认

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    public String getDeliveryPhone() {
        return deliveryPhone;
    }

    public void setDeliveryPhone(String deliveryPhone) {
        this.deliveryPhone = deliveryPhone;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getDeliveryPost() {
        return deliveryPost;
    }

    public void setDeliveryPost(String deliveryPost) {
        this.deliveryPost = deliveryPost;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getDistrictNames() {
        return districtNames;
    }

    public void setDistrictNames(String districtNames) {
        this.districtNames = districtNames;
    }

    public String getCityAddressName() {
        return cityAddressName;
    }

    public void setCityAddressName(String cityAddressName) {
        this.cityAddressName = cityAddressName;
    }

    public String getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(String isdefault) {
        this.isdefault = isdefault;
    }
}
