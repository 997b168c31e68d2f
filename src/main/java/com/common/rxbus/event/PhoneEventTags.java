package com.common.rxbus.event;

/**
 * 手机Event标志
 */
public class PhoneEventTags {
    /**
     * 检查用户的安全手机
     */
    public static final String  EVENTTAGS_PHONE_CheckSafePhone = "eventTagsCheckSafePhone";
    /**
     * 修改安全手机
     */
    public static final String  EVENTTAGS_PHONE_ChangeSafePhone = "eventTagsChangeSafePhone";
    /**
     * 解绑安全手机
     */
    public static final String  EVENTTAGS_PHONE_RemoveSafePhone = "eventTagsRemoveSafePhone";

}
