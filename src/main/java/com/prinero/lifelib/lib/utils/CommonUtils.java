package com.prinero.lifelib.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import com.common.util.SystemUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App, network, screen and date helpers.
 */
public class CommonUtils {

    /** 无网络 */
    private static final int NETWORK_NONE = 0;
    /** WIFI */
    private static final int NETWORK_WIFI = 1;
    /** 移动网络 */
    private static final int NETWORK_MOBILE = 2;
    /** 其他网络 */
    private static final int NETWORK_OTHER = 3;

    /**
     * The app id sent in every JD2B request envelope and in the pay request. Replace it with the
     * id issued to this app.
     */
    private static final String APP_ID = "YOUR_APP_ID";

    public static String getAppId() {
        return APP_ID;
    }

    /**
     * 获取版本名称; "" when the package lookup fails.
     */
    public static String getAppVersionName(Context context) {
        String versionName = SystemUtil.getLocalVersionName(context);
        return versionName == null ? "" : versionName;
    }

    /**
     * 获取网络类型: NETWORK_NONE (0) when there is no connected network, otherwise
     * NETWORK_WIFI, NETWORK_MOBILE or NETWORK_OTHER.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            default:
                return NETWORK_OTHER;
        }
    }

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 屏幕高度(px)
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 毫秒时间戳转 yyyy-MM-dd HH:mm:ss
     */
    public static String getDateToString(long milliseconds) {
        return getTime(new Date(milliseconds), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 毫秒时间戳转 yyyy-MM-dd HH:mm
     */
    public static String getDateToString2(long milliseconds) {
        return getTime(new Date(milliseconds), "yyyy-MM-dd HH:mm");
    }

    /**
     * Formats the date with the given SimpleDateFormat pattern, in the device's time zone.
     */
    public static String getTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}
