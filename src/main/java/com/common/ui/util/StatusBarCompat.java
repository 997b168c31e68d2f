/*
 * Colors the window's status bar with the theme's colorPrimaryDark, and leaves the window as it is
 * when the theme does not define that attribute.
 */
package com.common.ui.util;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

/**
 * Paints the status bar in the theme's colorPrimaryDark.
 */
public class StatusBarCompat {

    public static void compat(Activity activity) {
        TypedValue value = new TypedValue();
        if (!activity.getTheme().resolveAttribute(android.R.attr.colorPrimaryDark, value, true)) {
            return;
        }
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect once translucency is cleared and the window draws
        // the system bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(value.data);
    }
}
