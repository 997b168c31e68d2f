/*
 * Moves login results into the SPUtil preference store and reads them back. Login responses supply
 * the user id, MdmId and session key. Profile fields go under keys prefixed "userInfo_", and token
 * data goes under the SPUtil token keys. getUserInfo rebuilds a UserObject from those same keys,
 * and loginEvent reads the stored id and session key to request the profile. loginOut blanks the
 * login keys and overwrites the profile keys.
 */
package com.common.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.common.request.SystemBiz;
import com.common.request.UserBiz;
import com.common.request.response.NewResponseObject;
import com.common.request.response.ResponseObject;
import com.common.request.response.UserObject;

/**
 * 用途：用户登录帮助类
 */

public class LoginUtil {

    /**
     * 登录 后收集用户信息
     *
     * @param context
     * @param object
     */
    public static void saveUserInfoDataNew(Context context, ResponseObject object) {
        if (context == null)
            return;
        try {
            // Fastjson parses the result value as JSON. A parse exception is caught below and
            // printed, and because it is thrown before any put, nothing is written.
            UserObject userObject = JSON.parseObject(object.getResultValue(), UserObject.class);
            if (userObject != null) {
                // These are the same three keys saveLoginData writes, so either login path leaves
                // loginEvent the values it reads.
                SPUtil.put(SPUtil.userId, userObject.getSsyUserId());
                SPUtil.put(SPUtil.MdmId, userObject.getMdmId());
                SPUtil.put(SPUtil.sessionKey, userObject.getSessionKey());
            }
            saveUserInfo(userObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 收集用户信息
     *
     * @param object
     */
    public static void saveUserInfo(UserObject object) {
        // Each key here must match the string read in getUserInfo. If one side of a key such as
        // "userInfo_CityID" is renamed, that field reads back as an empty string.
        SPUtil.put("userInfo_CityID", object.getCityID());
        SPUtil.put("userInfo_CommunityId", object.getCommunityId());
        SPUtil.put("userInfo_sex", object.getSex());
        SPUtil.put("userInfo_CommunityName", object.getCommunityName());
        SPUtil.put("userInfo_ProvinceID", object.getProvinceID());
        SPUtil.put("userInfo_nickname", object.getNickname());
        SPUtil.put("userInfo_CityName", object.getCityName());
        SPUtil.put("userInfo_UserName", object.getUserName());
        SPUtil.put("userInfo_ImageUrl", object.getImageUrl());
        SPUtil.put("userInfo_RealName", object.getRealName());
        SPUtil.put("userInfo_Birthday", object.getBirthday());
        SPUtil.put("userInfo_phoneNum", object.getPhoneNum());
        SPUtil.put("userInfo_ShoppingCartCount", object.getShoppingCartCount());
        SPUtil.put("userInfo_ProvinceName", object.getProvinceName());
        SPUtil.put("userInfo_signature", object.getSignature());
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public static UserObject getUserInfo() {
        // Missing keys come back as "" through SPUtil.getString, so before any save every field is
        // an empty string rather than null.
        UserObject object = new UserObject();
        object.setCityID(SPUtil.getString("userInfo_CityID"));
        object.setCommunityId(SPUtil.getString("userInfo_CommunityId"));
        object.setSex(SPUtil.getString("userInfo_sex"));
        object.setCommunityName(SPUtil.getString("userInfo_CommunityName"));
        object.setProvinceID(SPUtil.getString("userInfo_ProvinceID"));
        object.setNickname(SPUtil.getString("userInfo_nickname"));
        object.setCityName(SPUtil.getString("userInfo_CityName"));
        object.setUserName(SPUtil.getString("userInfo_UserName"));
        object.setImageUrl(SPUtil.getString("userInfo_ImageUrl"));
        object.setRealName(SPUtil.getString("userInfo_RealName"));
        object.setBirthday(SPUtil.getString("userInfo_Birthday"));
        object.setPhoneNum(SPUtil.getString("userInfo_phoneNum"));
        object.setShoppingCartCount(SPUtil.getString("userInfo_ShoppingCartCount"));
        object.setProvinceName(SPUtil.getString("userInfo_ProvinceName"));
        object.setSignature(SPUtil.getString("userInfo_signature"));
        return object;
    }

    /**
     * 保存access_token
     *
     * @param object
     */
    public static void saveToken(NewResponseObject object) {
        // clearLogin blanks these same three keys on logout.
        SPUtil.put(SPUtil.token, object.getToken());
        SPUtil.put(SPUtil.refreshTime, object.getExpire_time());
        SPUtil.put(SPUtil.refreshToken, object.getRefresh_token());
    }

    /**
     * 密码登录是保存数据
     *
     * @param object
     */
    public static void saveLoginData(Context context, JSONObject object, String account, String psd,String cororateCode) {
        // The SPUtil key constants double as the JSON field names, so the response must carry
        // "userId", "MdmId" and "sessionKey" under exactly those names.
        SPUtil.put(SPUtil.userId, object.getString(SPUtil.userId));
        SPUtil.put(SPUtil.MdmId, object.getString(SPUtil.MdmId));
        SPUtil.put(SPUtil.sessionKey, object.getString(SPUtil.sessionKey));
        SPUtil.put(SPUtil.account, account);
        // This runs after the ids are stored. The password is passed on but is not written to
        // preferences here.
        SystemBiz.accessToken(context, account, psd,cororateCode);
    }

    /**
     * 登录事件
     *
     * @param context
     */
    public static void loginEvent(Context context) {
        // If no login has been saved, both stored values are empty strings and are sent that way.
        UserBiz.getUserInfo(context, SPUtil.getString(SPUtil.userId), SPUtil.getString(SPUtil.sessionKey),"");
    }

    /**
     * 退出登录
     *
     * @param context
     */
    public static void loginOut(Context context) {
        if (context == null)
            return;
        // Only the six login and token keys are blanked; the saved account stays.
        SPUtil.clearLogin(context);
        // A fresh UserObject is saved over the profile keys, so every "userInfo_" value is
        // replaced with that object's defaults.
        UserObject object = new UserObject();
        saveUserInfo(object);
    }

}
