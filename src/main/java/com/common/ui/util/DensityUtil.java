package com.common.ui.util;

import android.content.Context;

/**
 * Screen measures.
 */
public class DensityUtil {

    /**
     * @return the screen width in pixels
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
