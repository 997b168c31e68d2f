/*
 * Shows the help page as a web page. initView prepares a WebView with an empty page, JavaScript
 * and DOM storage turned on, file access turned off and no caching. initData then loads
 * BaseURLConfig.HELP_URL, but only when that URL is not empty. The inner WebViewClient keeps links
 * inside the same WebView, except tel: links, which are sent to the dialer. onDestroy clears the
 * WebView and detaches it from its parent before destroying it.
 */
package com.ralrizo.jd2b.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.common.BaseSwipeBackParentOnClickActivity;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.common.request.config.BaseURLConfig;
import com.common.util.ActivityUtil;
import com.common.util.StringUtil;

public class JD2BHelph5Activity extends BaseSwipeBackParentOnClickActivity {

    public static void startActivity(Context context) {

        ActivityUtil.startActivity(context, JD2BHelph5Activity.class);
    }

    private WebView help_webview;
    private String url;

    @Override
    protected int getResourcesLayoutId() {
        return R.layout.jd2b_mine_help_h5;
    }

    @Override
    protected void initView() {
        initTitle();
        help_webview = findViewById(R.id.help_webview);
        // Loads empty HTML first, so the view shows a blank document until initData calls loadUrl.
        help_webview.loadDataWithBaseURL("about blank", "",
                "text/html", "utf-8", null);
        WebSettings webSetting = help_webview.getSettings();
        webSetting.setAllowFileAccess(false);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        help_webview.setWebViewClient(new TestWebViewClient());
    }

    private void initTitle() {
        TitleBarHolder titleBarHolder = new TitleBarHolder(mActivity);
        titleBarHolder.mTitle.setText(mActivity.getResources().getString(R.string.jd2b_help_title));
        titleBarHolder.titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        url = BaseURLConfig.HELP_URL;
        // An empty URL leaves the blank page in place. Form data and cache are cleared after the
        // load request, in addition to the LOAD_NO_CACHE setting.
        if (!StringUtil.isEmpty(url)) {
            help_webview.loadUrl(url);
            help_webview.clearFormData();
            help_webview.clearCache(true);
        }
    }

    private class TestWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                        .parse(url));
                startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description,
                                    final String failingUrl) {
        }

        @Override
        public void onFormResubmission(final WebView view, final Message dontResend, final Message resend) {
            // Sending the resend message posts the form data again without asking the user,
            // whereas the default behaviour would not resend it.
            resend.sendToTarget();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check, together with the null assignment at the end, stops this block from
        // running on a WebView that has already been destroyed. Removing the WebView from its
        // parent first takes it out of the view tree before destroy() is called.
        if (null != help_webview) {
            help_webview.clearFormData();
            help_webview.clearCache(true);
            if (help_webview.getParent() instanceof ViewGroup) {
                ((ViewGroup) help_webview.getParent()).removeView(help_webview);
            }
            help_webview.destroy();
            help_webview = null;
        }
    }

    @Override
    public void onClick(View v) {

    }
}
