package com.prinero.lifelib.lib.utils;

import android.content.Context;

import com.blankj.utilcode.util.SPUtils;

/**
 * String and int values kept in the app's shared preferences.
 */
public class PreferencesUtil {

    /**
     * The same store com.common.util.SPUtil writes ("prinero" through SPUtils), so the values the
     * login stores there ("token", "refreshToken", "MdmId") are read here.
     */
    private static SPUtils getPreferences(Context context) {
        return SPUtils.getInstance("prinero");
    }

    /**
     * A key that was never stored reads as "".
     */
    public static String getFieldStringValue(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void setFieldStringValue(Context context, String key, String value) {
        getPreferences(context).put(key, value);
    }

    /**
     * A key that was never stored reads as 0.
     */
    public static int getFieldIntValue(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }

    public static void setFieldIntValue(Context context, String key, int value) {
        getPreferences(context).put(key, value);
    }
}
