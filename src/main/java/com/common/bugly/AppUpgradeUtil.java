/*
 * Throttles upgrade checks to one per CHECK_TIME milliseconds (one day) by keeping the last
 * approved check time under the "CHECK_TIME" preference key.
 */
package com.common.bugly;

import com.common.util.LogUtil;
import com.common.util.SPUtil;

/**
 * @ClassName:       AppUpgradeUtil
 * @FunctionDesc:    升级
 */
public class AppUpgradeUtil {

    public static long CHECK_TIME = 60 * 60 * 24 * 1000; // 一天检测一次

    public static boolean isCheckUpgrade() {
        long currentTime = System.currentTimeMillis();
        long oldTime = SPUtil.getLong("CHECK_TIME");
        long time = currentTime - oldTime;
        LogUtil.e("isCheckUpgrade", "time = " + time);
        if (time > CHECK_TIME) {
            // The time is stored only when a check is approved, so repeat calls within the window
            // return false.
            SPUtil.put("CHECK_TIME", currentTime);
            return true;
        }
        return false;
    }
}
