/*
 * Relative endpoint paths for user account calls; UserBiz appends them to BaseURLConfig.BASE_URL,
 * so each starts with a slash. The paths keep their mixed "/API" and "/api" prefixes exactly as
 * written, and any change to case changes the URL string sent. The last two constants are absolute
 * URLs instead and must not be prefixed.
 */
package com.common.request.config;

public class UserURLConfig {

    /*
    * 用户相关接口
    * */

    //发送短信验证码（注册、找回密码）
    public final static String USER_SEND_REGISTER_SMS = "/API/AppUser/SendCaptchaSMS";

    //发送短信验证码（登录）
    public final static String USER_SEND_LOGIN_SMS = "/API/AppUser/SendSMSCaptcha";

    //用户注册
    public final static String USER_REGISTER = "/API/AppUser/MemberUserRegister";

    /**
     * userLogin posts to this path.
     */
    public final static String USER_LOGIN = "/API/AppUser/MemberUserLogin";

    /**
     * loginByPhone posts to this path.
     */
    public final static String USER_LOGIN_BYSMS = "/API/AppUser/MemberUserCaptchaLogin";

    public final static String USER_LOGOUT = "/API/AppUser/UserLogout";

    /***
     * 验证手机号是否已注册
     * {"phoneNum":"联系电话"}
     */
    public final static String USER_CHECK_PHONE = "/api/AppUser/CheckPhoneNum";

    /**
     * 校验短信验证码
     */
    public final static String USER_CHECK_VCODE = "/api/AppUser/UserCaptcha";


    /***
     * 安全获取用户信息
     * */
    public final static String USER_GetUserInfoByUserId = "/api/AppUser/GetUserInfoByUserId";


    /**
     * 获取用户信息接口
     */
    public final static String USER_GETINFO = "/api/AppUser/GetUserInfo";

    /***
     * 用户头像上传接口
     */
    public final static String USER_UPLOADAVATAR = "/api/FileUpload/UploadPhotos";


    /***
     * 用户头像更新
     */
    public final static String USER_UPDATEAVATAR = "/api/AppUser/UpdateUserHeadPortrait";

    /***
     *重置密码
     *{"captcha":"","captchaId":"","phoneNum":"","pwd":""}
     */
    public final static String USER_RESET_PWD = "/api/AppUser/ResetPwd";

    /***
     *修改用户密码 (长连接登录后验证码修改密码)
     *{"captcha":"","captchaId":"","newPwd":""}
     */
    public final static String USER_CaptchaUpdateUserPassword = "/api/AppUser/CaptchaUpdateUserPassword";

    /***
     * 获取用户设置的安全问题
     */
    public final static String USER_GetSafeQuestion = "/api/AppUserSecurity/getUserQuestionList";

    /***
     * 验证安全问题
     * {"phoneNum":"联系电话",
     * "questions":[{"answer":"答案","questionId":"问题id"}]
     * }
     */
    public final static String USER_CheckSafeQuestion = "/api/AppUserSecurity/securityVerify";

    /**
     * 设置安全问题
     * {"phoneNum":"联系电话",
     * "questions":[{"questionId":"问题id","answer":"答案"}]
     * }
     */
    public final static String USER_SendSafeQuestion = "/api/AppUserSecurity/setUserSecurity";

    /**
     * 获取所有安全问题列表
     */
    public final static String USER_GetQuestionList = "/api/AppUserSecurity/getQuestionList";

    /**
     * Absolute base with a trailing slash, so paths joined to it must not start with one.
     */
    public final static String baseU = "http://gw.company.example:80/";
    public final static String getUserInfo = baseU + "api/userInfo";
}
