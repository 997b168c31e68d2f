/*
 * Treats a call within 500 ms of the last accepted call as a fast double click.
 */
package com.common.util;

public class Util {
    static long lastClick;
    /**
        判断双击的
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClick;
        if (timeD <= 500) {
            return true;
        }
        // Only a call that returns false moves the reference time, so a burst of taps is measured
        // from its first tap.
        lastClick = time;
        return false;
    }
}
