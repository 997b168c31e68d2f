/*
 * Holds string constants naming screens: the first two are short names, while the ACT_FINISH_
 * values are fully qualified activity class names. Those only match if the target classes keep
 * exactly these package paths and class names.
 */
package com.common.route;

public class ActConfig {
    /**
     * JD2B主页
     */
    public static final String ACT_CONFIG_JD2B_MAIN="JD2BMainActivity";
    /**
     * 设置界面
     */
    public static final String ACT_CONFIG_SETTING="SettingActivity";
    //用于结束Activity的名称
    public static final String  ACT_FINISH_CHANGE_PSD = "com.ralrizo.login.ChangePsdActivity";
    public static final String ACT_FINISH_CHECK_IDENTITY = "com.ralrizo.login.CheckIdentityActivity";
    public static final String ACT_FINISH_FORGET_PSD = "com.ralrizo.login.ForgetPsdActivity";
    public static final String ACT_FINISH_FORGET_PSD2 = "com.ralrizo.login.ForgetPsd2Activity";
    public static final String ACT_FINISH_LOGIN = "com.ralrizo.login.LoginActivity";
    public static final String ACT_FINISH_LOGIN_BY_PHONE = "com.ralrizo.login.LoginByPhoneActivity";
    public static final String ACT_FINISH_REGISTER = "com.ralrizo.login.RegisterActivity";
    public static final String ACT_FINISH_REGISTER2 = "com.ralrizo.login.Register2Activity";
    /**
     * Unlike ACT_CONFIG_SETTING, this is a full class name in the set package, not a short name.
     */
    public static final String ACT_FINISH_SETTING = "com.ralrizo.set.SettingActivity";
}
