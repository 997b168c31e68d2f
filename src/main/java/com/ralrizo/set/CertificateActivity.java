/*
 * Certificate screen that shows its layout with a title from a string resource and a back button
 * that finishes the activity. It loads no data.
 */
package com.ralrizo.set;

import android.content.Context;
import android.view.View;

import com.ralrizo.login.R;
import com.common.base.BaseSwipeBackActivity;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.common.util.ActivityUtil;

/**
 * 资质证明
 */
public class CertificateActivity extends BaseSwipeBackActivity {

    public static void startActivity(Context context) {
        ActivityUtil.startActivity(context, CertificateActivity.class);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_certificate;
    }

    @Override
    protected void initView() {
        TitleBarHolder titleBarHolder = new TitleBarHolder(this);
        // The title comes from a string resource, while the sibling screens set their title text
        // directly.
        titleBarHolder.mTitle.setText(getString(R.string.certificate_title));
        titleBarHolder.titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
    }
}
