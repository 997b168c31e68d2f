/*
 * Privacy policy screen with a back button in the title bar; initData shows the policy from an
 * HTML file bundled in the app's assets in a WebView.
 */
package com.ralrizo.set;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.ralrizo.login.R;
import com.common.base.BaseSwipeBackActivity;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.common.util.ActivityUtil;

public class PrivacyActivity extends BaseSwipeBackActivity {

    public static void startActivity(Context context) {
        ActivityUtil.startActivity(context, PrivacyActivity.class);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void initView() {
        TitleBarHolder titleBarHolder = new TitleBarHolder(this);
        titleBarHolder.mTitle.setText("隐私政策");
        titleBarHolder.titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        WebView webView = (WebView) findViewById(R.id.agreement_webView);
        webView.loadUrl("file:///android_asset/privacy.html");
    }
}
