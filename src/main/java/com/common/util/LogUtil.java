/*
 * Wraps android.util.Log so that each call is skipped while the static isShowLog flag is false.
 */
package com.common.util;

import android.util.Log;

public class LogUtil {

    /**
     * This flag is public and mutable, so any caller can switch off all logging from these helpers
     * at runtime.
     */
    public static boolean isShowLog = true;

    private static final String tag = "commonlib";


    public static void i(String msg) {
        if (isShowLog)
            Log.i(tag, msg);
    }

    /**
     * The two-argument overloads use the tag passed in, which shadows the fixed "commonlib" field
     * used by the one-argument forms.
     */
    public static void i(String tag, String msg) {
        if (isShowLog)
            Log.i(tag, msg);
    }

    public static void e(String msg) {
        if (isShowLog)
            Log.e(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (isShowLog)
            Log.e(tag, msg);
    }

    public static void d(String msg) {
        if (isShowLog)
            Log.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (isShowLog)
            Log.d(tag, msg);
    }

    public static void v(String msg) {
        if (isShowLog)
            Log.v(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (isShowLog)
            Log.v(tag, msg);
    }

}
