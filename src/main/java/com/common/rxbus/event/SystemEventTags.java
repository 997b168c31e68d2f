package com.common.rxbus.event;

/**
 * 系统Event标志
 */
public class SystemEventTags {
    /**
     * 获取AccessToken
     */
    public static final String  EVENTTAGS_AccessToken = "eventTagsAccessToken";

    /**
     * 刷新AccessToken
     */
    public static final String  EVENTTAGS_RefreshToken = "eventTagsRefreshToken";
    /**
     * 查询应用版本
     */
    public static final String  EVENTTAGS_SYSTEM_QueryAppEditsion = "eventTagsSystemQueryAppEditsion";

    /**
     * 是否可以更新了
     */

    public static final String EVENTTAGS_CanUpdate = "eventTagsSystemCanUpdate" ;
}
