/*
 * Mutable holder for one user's session and profile values. Every value is kept as a String and
 * reached only through its getter and setter pair, and toString prints them all. No method
 * validates, converts or cross-checks values, so callers must keep related pairs in step, such as
 * CityID with CityName or CommunityId with CommunityName. Every field starts as null and stays
 * null until its setter runs.
 */
package com.common.request.response;

public class UserObject {
    /**
     * Declared apart from the other fields, ahead of its accessors, yet toString still includes
     * it, after signature.
     */
    private String mdmId;

    public String getMdmId() {
        return mdmId;
    }

    public void setMdmId(String mdmId) {
        // The parameter has the field's exact name, so the this. prefix is what sends the value to
        // the field; without it the parameter would be assigned to itself.
        this.mdmId = mdmId;
    }

    /**
     * SessionKey
     */
    private String SessionKey;

    /**
     * UserId
     */
    private String SsyUserId;

    /**
     * 城市id
     */
    private String CityID;
    /**
     * 城市名字
     */
    private String CityName;

    /**
     * 省份id
     */
    private String ProvinceID;
    /**
     * 省份名字
     */
    private String ProvinceName;
    /**
     * 当前选中的小区名字
     */
    private String CommunityName;
    /**
     * 当前选中的小区id
     */
    private String CommunityId;
    /**
     * 性别
     */
    private String sex;
    /**
     * 真实姓名
     */
    private String RealName;
    /**
     * 昵称
     */
    private String nickname;

    /**
     * 头像
     */
    private String ImageUrl;

    /**
     * 生日
     */
    private String Birthday;

    /**
     * 电话
     */
    private String phoneNum;

    /**
     * UserName
     */
    private String UserName;

    /**
     * 购物车中数量
     */
    private String ShoppingCartCount;
    /**
     * 签名
     */
    private String signature;

    public String getSessionKey() {
        return SessionKey;
    }

    public void setSessionKey(String sessionKey) {
        // No this. is needed: Java names are case-sensitive, so the parameter sessionKey does not
        // hide the field SessionKey. Renaming the field to lower case would turn this line into a
        // silent self-assignment of the parameter.
        SessionKey = sessionKey;
    }

    public String getSsyUserId() {
        return SsyUserId;
    }

    public void setSsyUserId(String ssyUserId) {
        SsyUserId = ssyUserId;
    }

    public String getCityID() {
        return CityID;
    }

    public void setCityID(String cityID) {
        CityID = cityID;
    }

    public String getCommunityId() {
        return CommunityId;
    }

    public void setCommunityId(String communityId) {
        CommunityId = communityId;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        // Same case as mdmId: the parameter has the field's name, so this. must stay.
        this.sex = sex;
    }

    public String getCommunityName() {
        return CommunityName;
    }

    public void setCommunityName(String communityName) {
        CommunityName = communityName;
    }

    public String getProvinceID() {
        return ProvinceID;
    }

    public void setProvinceID(String provinceID) {
        ProvinceID = provinceID;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    /**
     * The cart count is text, not a number, so a caller must parse it before doing arithmetic and
     * must handle null or non-numeric values itself.
     */
    public String getShoppingCartCount() {
        return ShoppingCartCount;
    }

    public void setShoppingCartCount(String shoppingCartCount) {
        ShoppingCartCount = shoppingCartCount;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setProvinceName(String provinceName) {
        ProvinceName = provinceName;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    @Override
    public String toString() {
        // Fields are printed in a different order from their declaration. Each value is wrapped in
        // single quotes with no escaping, and an unset field prints as the word null, for example
        // CityID='null'.
        return "UserObject{" +
                "CityID='" + CityID + '\'' +
                ", CommunityId='" + CommunityId + '\'' +
                ", sex='" + sex + '\'' +
                ", CommunityName='" + CommunityName + '\'' +
                ", ProvinceID='" + ProvinceID + '\'' +
                ", nickname='" + nickname + '\'' +
                ", CityName='" + CityName + '\'' +
                ", UserName='" + UserName + '\'' +
                ", ImageUrl='" + ImageUrl + '\'' +
                ", RealName='" + RealName + '\'' +
                ", Birthday='" + Birthday + '\'' +
                ", phoneNum='" + phoneNum + '\'' +
                ", ShoppingCartCount='" + ShoppingCartCount + '\'' +
                ", ProvinceName='" + ProvinceName + '\'' +
                ", signature='" + signature + '\'' +
                ", mdmId='" + mdmId + '\'' +
                ", SessionKey='" + SessionKey + '\'' +
                ", SsyUserId='" + SsyUserId + '\'' +
                '}';
    }
}
