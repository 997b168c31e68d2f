/*
 * Holds the mini program ids and builds a page path by appending an id directly to PATH.
 */
package com.common.wx.mini;

public class WxMiniUtil {
    // APP_ID 替换为你的应用从官方网站申请到的合法appId
    public static final String APP_ID = "YOUR_WX_MINI_APP_ID";
    //微信小程序创建的id
    public static final String CREATE_ID = "YOUR_MINI_PROGRAM_ORIGINAL_ID";
    // 对应的小程序路径
    public static final String PATH = "pages/detail/detail";


    /**获取对应页面的路径*/
    public static String getPath(String id) {
        // No separator is added: id "12" gives "pages/detail/detail12".
        return PATH + id;
    }
}
