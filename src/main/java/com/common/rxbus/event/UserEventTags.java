package com.common.rxbus.event;

/**
 * 用户业务Event标志
 */
public class UserEventTags {
    /**
     * UserCaptchaRegister发送注册短信验证码Event标志
     */
    public static final String  EVENTTAGS_USER_SEND_REGISTER_SMS = "eventTagsSendCaptchaSMS";
    /**
     * UserCaptchaRegister用户注册Event标志
     */
    public static final String  EVENTTAGS_USER_REGISTER = "eventTagsUserRegister";
    /**
     * 用户注册成功获取到的
     */
    public static final String  EVENTTAGS_USER_REGISTER_SUCCESS = "eventTagsUserRegisterSuccsee";
    /**
     * 用户登录Event标志
     */
    public static final String  EVENTTAGS_USER_LOGIN = "eventTagsUserLogin";
    /**
     * UserCaptchaLogin发送登录短信验证码Event标志
     */
    public static final String  EVENTTAGS_USER_SEND_LOGIN_SMS = "eventTagsSendSMSCaptcha";
    /**
     * UserCaptchaLogin验证验证码登录Event标志
     */
    public static final String EVENTTAGS_USER_LOGIN_BYSMS = "eventTagsUserCaptchaLogin";
    /**
     * CaptchaUpdateUserPassword 验证验证码重置密码Event标志
     */
    public static final String EVENTTAGS_USER_CaptchaUpdateUserPassword = "eventTagsUserCaptchaUpdateUserPassword" ;
    /**
     * 检查vcode是否存在 Event标志
     */
    public static final String EVENTTAGS_USER_CHECK_VCODE = "eventTagsUserCaptcha" ;

    /**
     * 用户退出Event标志
     */
    public static final String  EVENTTAGS_USER_LOGOUT = "eventTagsUserLogout";
    /**
     * 用户重置密码Event标志
     */
    public static final String  EVENTTAGS_USER_RESET_PWD = "eventTagsUserResetPwd";
    /**
     * 用户验证
     */
    public static final String  EVENTTAGS_USER_CHECKPHONE = "eventTagsCheckPhoneNum";
    /**
     * 用户获得验证问题
     */
    public static final String  EVENTTAGS_USER_GetSafeQuestion ="eventTagsGetSafeQuestion";
    /**
     * 获取问题的List
     */
    public static final String  EVENTTAGS_USER_GetQuestionList ="EVENTTAGS_USER_GetQuestionList" ;
    /**
     * 检查验证问题
     */
    public static final String EVENTTAGS_USER_CheckSafeQuestion = "eventTagsCheckSafeQuestion";

    /**
     * 发送验证问题
     */
    public static final String EVENTTAGS_USER_SendSafeQuestion = "eventTagsSendSafeQuestion";
    /**
     * 获取用户数据事件Event标志
     */
    public static final String  EVENTTAGS_USER_GETINFO = "eventTagsUserGetInfo";
    /**
     * 获取小区列表Event标志
     */
    public static final String  EVENTTAGS_USER_GETBINDHOUSELIST = "eventTagsUserGetBindHouseList";
    /**
     * 绑定小区Event标志
     */
    public static final String  EVENTTAGS_USER_UPDATECOMMUNITY = "eventTagsUserUpdateCommunity";
    /**
     * 修改用户信息Event标志
     */
    public static final String  EVENTTAGS_USER_UPDATEINFO = "eventTagsUserUpdateInfo";
    /**
     * 上传头像url
     */
    public static final String EVENTTAGS_USER_UPLOADAVATAR = "eventTagsUserUploadAvatar__";
    /**
     * 修改头像
     */
    public static final String  EVENTTAGS_USER_UPDATEAVATAR = "eventTagsUserUpdateAvatar";
    /**
     * 获取地址列表Event标志
     */
    public static final String  EVENTTAGS_USER_GETADDRESSlIST = "eventTagsUserGetAddressList";
    /**
     * 查询用户日志信息Event标志
     */
    public static final String  EVENTTAGS_USER_LOG = "eventTagsUserLog";

}
