/*
 * Holds the app id passed to the WeChat SDK when AppToWxMini creates its API object.
 */
package com.common.wx;

public class WxUtil {

    // APP_ID 替换为你的应用从官方网站申请到的合法appId
    public static final String APP_ID = "YOUR_WX_APP_ID";


}
