/*
 * Groups small device helpers: the app version name, a 500 ms click debounce shared by every
 * caller, soft-keyboard hiding, and a device id. getIMEI falls back to getMacAddress, which caches
 * its result in SPUtil. Once a non-empty address is stored, later calls return it without touching
 * Wi-Fi.
 */
package com.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SystemUtil {

    /**
     * 获取版本号
     *
     * @param context
     * @return
     */
    public static String getLocalVersionName(Context context) {
        // Stays "" when the package lookup fails.
        String localVersion = "";
        try {
            PackageInfo packageInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            localVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    // 快速点击
    private static long lastClickTime;

    /**
     * The first call sees lastClickTime as 0 and returns false. Take calls at 1000, 1300 and 1600
     * ms. The time 1000 is stored. The call at 1300 is 300 ms later, so it returns true without
     * updating. The call at 1600 is 600 ms after 1000, so it returns false.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 隐藏软键盘
     */
    public static void cancleKeyBoard(Activity activity) {
        // peekDecorView returns null before the window's decor view exists, and then there is no
        // window token to hide the keyboard from.
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static String getIMEI(Context context) {
        // This placeholder is kept when the permission is missing or the lookup throws.
        String deviceId = "000000000000000";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                deviceId = tm.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 取不到设备号时改用mac地址
            if (StringUtil.isEmpty(deviceId) || "000000000000000".equals(deviceId)) {
                deviceId = getMacAddress(context);
            }
            return deviceId;
        }
    }

    // 获取mac地址
    public static String getMacAddress(Context context) {
        String macAddress = SPUtil.getString(SPUtil.macAddress);
        if (!StringUtil.isEmpty(macAddress)) {
            return macAddress;
        }
        final WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The connection info is read first, and read again while Wi-Fi is briefly enabled if it was off.
        WifiInfo wifiInfos = wifi == null ? null : wifi.getConnectionInfo();
        // WiFi关闭时临时打开再关闭
        if (wifi != null && !wifi.isWifiEnabled()) {
            wifi.setWifiEnabled(true);
            wifiInfos = wifi.getConnectionInfo();
            wifi.setWifiEnabled(false);
        }
        // Only an address that was obtained is cached. When the connection info is null, the
        // placeholder is returned without saving, so the next call tries Wi-Fi again.
        if (wifiInfos != null) {
            macAddress = wifiInfos.getMacAddress();
            SPUtil.put(SPUtil.macAddress, macAddress);
        } else {
            macAddress = "000000000000000";
        }
        return macAddress;
    }

}
