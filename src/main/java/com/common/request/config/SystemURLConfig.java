/*
 * Relative paths for token refresh, app-version query and access-token calls, appended to a host
 * from BaseURLConfig.
 */
package com.common.request.config;

public class SystemURLConfig {

    /**
     * 系统相关接口
     */
    //刷新token
    public final static String SYSTEM_RefreshToken = "/api/refreshToken";

    //系统升级
    public final static String SYSTEM_QueryAppEditsion = "/api/AppEdition/QueryAppEditsion";


    //重新获取token
    public final static String SYSTEM_AccessToken = "/accessToken";
}
