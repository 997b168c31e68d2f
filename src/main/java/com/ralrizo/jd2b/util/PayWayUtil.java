package com.ralrizo.jd2b.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.common.util.ToastUtil;

/**
 * Checks that the app behind a pay channel is installed before the payment starts.
 */
public class PayWayUtil {
    /**
     * Pay channel of WeChat pay.
     */
    private static final String CHANNEL_WX = "01";
    private static final String PACKAGE_WX = "com.tencent.mm";
    private static final String PACKAGE_ALIPAY = "com.eg.android.AlipayGphone";

    /**
     * @param payChannel "01" for WeChat pay, "02" for Alipay
     * @return true when the channel's app is installed; otherwise a toast asks the user to
     * install it
     */
    public static boolean isInstallApp(String payChannel, Context context) {
        boolean wx = CHANNEL_WX.equals(payChannel);
        try {
            context.getPackageManager().getPackageInfo(wx ? PACKAGE_WX : PACKAGE_ALIPAY, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtil.showToast(context, wx ? "请先安装微信" : "请先安装支付宝");
            return false;
        }
    }
}
