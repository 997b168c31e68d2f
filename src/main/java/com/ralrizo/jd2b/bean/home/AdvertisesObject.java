/*
 * Holds one home-page advertisement entry as a set of plain mutable strings, each with a getter
 * and a setter. No value is validated or converted, so any field stays null until it is set.
 * Values such as the ordering key and the jump parameters are kept as raw text for callers to
 * interpret.
 */
package com.ralrizo.jd2b.bean.home;

public class AdvertisesObject {
    private String advertiseName;//广告名称,
    private String advertisePosition;//广告位置
    private String advertiseSpecialSlogan;//广告语
    private String linkUrl;//广告跳转地址
    private String photoUrl;//广告图片地址
    /**
     * Kept as an unparsed JSON string. Whoever reads it must parse it before using the parameters.
     */
    private String requestParam;//配置跳转广告请求参数json字符串
    /**
     * Kept as a String, so sorting on it directly compares text rather than numbers. For example,
     * "10" sorts before "9" unless it is converted first.
     */
    private String serialNumber;//排序
    private String configType;//跳转目标页

    public String getAdvertiseName() {
        return advertiseName;
    }

    public void setAdvertiseName(String advertiseName) {
        this.advertiseName = advertiseName;
    }

    public String getAdvertisePosition() {
        return advertisePosition;
    }

    public void setAdvertisePosition(String advertisePosition) {
        this.advertisePosition = advertisePosition;
    }

    public String getAdvertiseSpecialSlogan() {
        return advertiseSpecialSlogan;
    }

    public void setAdvertiseSpecialSlogan(String advertiseSpecialSlogan) {
        this.advertiseSpecialSlogan = advertiseSpecialSlogan;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getRequestParam() {
        return requestParam;
    }

    public void setRequestParam(String requestParam) {
        this.requestParam = requestParam;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getConfigType() {
        return configType;
    }

    public void setConfigType(String configType) {
        this.configType = configType;
    }

    @Override
    public String toString() {
        // Renders all eight fields for logging. Unset fields appear as the text null inside the
        // quotes, as in advertiseName='null'.
        return "AdvertisesObject{" +
                "advertiseName='" + advertiseName + '\'' +
                ", advertisePosition='" + advertisePosition + '\'' +
                ", advertiseSpecialSlogan='" + advertiseSpecialSlogan + '\'' +
                ", linkUrl='" + linkUrl + '\'' +
                ", photoUrl='" + photoUrl + '\'' +
                ", requestParam='" + requestParam + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", configType='" + configType + '\'' +
                '}';
    }
}
