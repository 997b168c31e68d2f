/*
 * Names the keys of one preference file, "prinero", and reads and writes it through the SPUtils
 * helper from Blankj's utilcode library. Every getter and put goes to the same named instance, so
 * whatever LoginUtil or SystemUtil writes is what these getters return. When a key is missing, the
 * one-argument getters fall back to "", 0, 0 or false.
 */
package com.common.util;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;

public class SPUtil {

    private static final String SPUTIL_NAME = "prinero";

    /**
     * 登录方式PSD:密码登录 SMSCODE:手机验证码登录
     */
    public static final String loginType = "loginType";// 登录方式
    /**
     * These are values stored under loginType, not keys themselves.
     */
    public static final String loginType_PSD = "PSD";// 密码登录
    public static final String loginType_SMSCODE = "SMSCODE";// 手机验证码登录

    public static final String corpCode = "sp_corpCode";//租户编码
    /**
     * SystemUtil caches the device MAC address under this key.
     */
    public static final String macAddress = "sp_macAddress";//mac地址

    /**
     * 免登
     */
    public static final String MdmId = "MdmId";
    /**
     * LoginUtil also uses MdmId, userId and sessionKey as the JSON field names of the
     * password-login response.
     */
    public static final String userId = "userId";
    public static final String sessionKey = "sessionKey";

    public static final String token = "token";//token
    public static final String refreshTime = "refreshTime";//token 过期时间
    public static final String refreshToken = "refreshToken";//刷新token

    public static final String communityId = "communityId";

    /* 账号密码自动登录所用到的对象 */
    public static final String account = "account";
    public static final String psd = "psd";

    /* 判断是否第一次安装的标志 */
    public static final String isFirst = "isFirst";

    /* 判断是否登录了的标志 */
    public static final String isLogin = "isLogin";

    /* 判断是否填写过密码 */
    public static final String isFillPsd = "isFillPsd";

    public static final String isBeTakeOver = "isBeTakeOver";

    public static final String smsCode = "smsCode";
    public static final String smsCodeId = "smsCodeId";
    public static final String userRegType = "userRegType";

    /**
     * Because the default is "", a missing key and a key blanked by clearLogin read the same.
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return SPUtils.getInstance(SPUTIL_NAME).getString(key, defaultValue);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defaultValue) {
        return SPUtils.getInstance(SPUTIL_NAME).getInt(key, defaultValue);
    }

    public static long getLong(String key) {
        return getLong(key, 0);
    }

    public static long getLong(String key, long defaultValue) {
        return SPUtils.getInstance(SPUTIL_NAME).getLong(key, defaultValue);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return SPUtils.getInstance(SPUTIL_NAME).getBoolean(key, defaultValue);
    }

    /**
     * The overloads pick the stored type from the Java argument type, so a key must be read back
     * with the getter of the same type.
     */
    public static void put(String key, String object) {
        SPUtils.getInstance(SPUTIL_NAME).put(key, object);
    }

    public static void put(String key, int object) {
        SPUtils.getInstance(SPUTIL_NAME).put(key, object);
    }

    public static void put(String key, long object) {
        SPUtils.getInstance(SPUTIL_NAME).put(key, object);
    }

    public static void put(String key, boolean object) {
        SPUtils.getInstance(SPUTIL_NAME).put(key, object);
    }

    /**
     * 清除免登信息相关
     *
     * @param context
     */
    public static void clearLogin(Context context) {
        // Keys are overwritten with "" rather than removed. The account, profile and flag keys are
        // left as they are.
        if (context == null) {
            return;
        }
        put(MdmId, "");
        put(userId, "");
        put(sessionKey, "");
        put(token, "");
        put(refreshTime, "");
        put(refreshToken, "");
    }

}
