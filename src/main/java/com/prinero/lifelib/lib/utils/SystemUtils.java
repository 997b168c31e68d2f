package com.prinero.lifelib.lib.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status-bar helpers.
 */
public class SystemUtils {

    /** The system cannot darken the status-bar icons. */
    private static final int STATUS_BAR_MODE_NONE = 0;
    /** Android 6.0+: View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR. */
    private static final int STATUS_BAR_MODE_ANDROID_M = 1;

    /**
     * How this system darkens the status-bar icons, for StatusBarLightMode.
     */
    public static int getStatusBarMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return STATUS_BAR_MODE_ANDROID_M;
        }
        return STATUS_BAR_MODE_NONE;
    }

    /**
     * Draws the status-bar icons dark (for a light status bar) in the given mode; a mode the
     * system lacks changes nothing.
     */
    public static void StatusBarLightMode(Activity activity, int mode) {
        if (mode == STATUS_BAR_MODE_ANDROID_M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
