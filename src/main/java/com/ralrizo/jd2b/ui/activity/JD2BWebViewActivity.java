package com.ralrizo.jd2b.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.common.BaseSwipeBackParentActivity;
import com.common.util.ActivityUtil;
import com.common.util.StringUtil;
import com.common.util.LogUtil;

import rx.functions.Action1;

public class JD2BWebViewActivity extends BaseSwipeBackParentActivity {

    private WebView webView;
    private String url;
    public static final int MSG_INIT_UI = 1;
    /**
     * Created on the thread that builds the activity, so its messages are handled on that thread's
     * looper; MSG_INIT_UI is the only message it acts on.
     */
    private Handler mTestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT_UI:
                    init();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Closes this screen whenever "UserTagsConfirmRemoveWebView" is posted on the bus.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsConfirmRemoveWebView")
    public Action1 removeWebViewAction = new Action1<Object>() {
        @Override
        public void call(Object o) {
            JD2BWebViewActivity.this.finish();
        }
    };

    /**
     * Passes the page address under the "url" key that initData reads back.
     */
    public static void startActivity(Context ctx, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        ActivityUtil.startActivity(ctx, JD2BWebViewActivity.class, bundle);
    }


    @Override
    protected int getResourcesLayoutId() {
        return R.layout.jd2b_webview_activity;
    }

    @Override
    protected void initView() {
        // init uses webView, so this lookup has to have happened by the time the MSG_INIT_UI
        // message is handled.
        webView = (WebView) this.findViewById(R.id.jd2b_webvew);
    }

    @Override
    protected void onDestroy() {
        // Detaches the WebView from its parent before destroy(), so the view tree no longer holds
        // it while it is torn down.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // A missing extra gives null, which init treats as empty, so no page is loaded.
        url = getIntent().getStringExtra("url");
        mTestHandler.sendEmptyMessage(MSG_INIT_UI);
    }

    private void init() {

        // Every link is answered here and true is returned, so the WebView never navigates on its
        // own.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                LogUtil.d("shouldOverrideUrlLoading", "url is " + url);
                // tel: links open the dialer with the number filled in and leave the page as it
                // is.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("weixin://wap/pay?")) {// 应用内调起支付
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (parseScheme(url)) {
                    try {
                        Intent intent;
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory("android.intent.category.BROWSABLE");
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other link is loaded into this same WebView.
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Network images are allowed again once each page finishes.
                view.getSettings().setBlockNetworkImage(false);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 默认处理会取消加载
                super.onReceivedSslError(view, handler, error);
            }
        });
        // These settings are applied before loadUrl below, so the first load already uses them.
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);        //提高渲染的优先级
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSaveFormData(false);
        webSettings.setLoadsImagesAutomatically(true);
        // 设置可以访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 扩大比例的缩放
        webSettings.setLoadWithOverviewMode(true);
        // 支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        // 不允许多窗口
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // getDir creates or reuses private app directories for the cache, database and geolocation
        // storage paths.
        webSettings.setAppCachePath(this.getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSettings.setDatabasePath(this.getDir("databases", Context.MODE_PRIVATE).getPath());
        webSettings.setGeolocationDatabasePath(this.getDir("geolocation", Context.MODE_PRIVATE)
                .getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON);

        System.currentTimeMillis();

        if (!StringUtil.isEmpty(url)) {
            webView.loadUrl(url);
        }
        // Registers JD2BJavaScriptinterface under the name "prinero", so page scripts call
        // prinero.goBackPrinero or prinero.gotoNativeView with this activity as the context.
        webView.addJavascriptInterface(new JD2BJavaScriptinterface(JD2BWebViewActivity.this), "prinero");
    }


    public boolean parseScheme(String url) {
        if (Build.VERSION.SDK_INT > 23) {
            if (url.contains("platformapi") && url.contains("startapp")) {
                return true;
            }
        } else if (url.contains("platformapi/startapp")) {
            return true;
        }
        return false;
    }
}
