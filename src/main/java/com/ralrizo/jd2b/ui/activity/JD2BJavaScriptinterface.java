/*
 * Exposes two methods to web page JavaScript: one closes the hosting activity, and the other opens
 * app links with the "prinero:" scheme through an ACTION_VIEW intent.
 */
package com.ralrizo.jd2b.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.common.util.StringUtil;

public class JD2BJavaScriptinterface {
    Context mContext;

    /**
     * Instantiate the interface and set the context
     */
    public JD2BJavaScriptinterface(Context c) {
        mContext = c;
    }

    /**
     * 返回到上一页面
     */
    @JavascriptInterface
    public void goBackPrinero(String value) {
        ((Activity) mContext).finish();
    }


    /**
     * 打开新的App
     */
    @JavascriptInterface
    public void gotoNativeView(String url) {
        // Empty urls and urls with any other scheme are ignored without notice.
        if (!StringUtil.isEmpty(url) && url.startsWith("prinero:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mContext.startActivity(intent);
        }
    }

}
