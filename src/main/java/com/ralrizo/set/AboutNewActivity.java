/*
 * About screen with a back button in the title bar and three rows that open the certificate, user
 * agreement and privacy screens. setLayout supplies the layout, initView wires the title bar and
 * rows, and initData does nothing.
 */
package com.ralrizo.set;

import android.content.Context;
import android.view.View;

import com.ralrizo.base.percent.PercentRelativeLayout;
import com.ralrizo.jd2b.ui.user.JD2BAgreementActivity;
import com.ralrizo.login.R;
import com.common.base.BaseSwipeBackActivity;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.common.util.ActivityUtil;

public class AboutNewActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    public static void startActivity(Context context) {
        ActivityUtil.startActivity(context, AboutNewActivity.class);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_about_new;
    }

    @Override
    protected void initView() {
        TitleBarHolder titleBarHolder = new TitleBarHolder(this);
        titleBarHolder.mTitle.setText("关于联盟购");
        titleBarHolder.titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        PercentRelativeLayout certificateRL = (PercentRelativeLayout) findViewById(R.id.about_new_certificateRL);
        PercentRelativeLayout agreementRL = (PercentRelativeLayout) findViewById(R.id.about_new_agreementRL);
        PercentRelativeLayout privacyRL = (PercentRelativeLayout) findViewById(R.id.about_new_privacyRL);
        // All three rows share this activity as their listener. onClick tells them apart by view
        // id.
        certificateRL.setOnClickListener(this);
        agreementRL.setOnClickListener(this);
        privacyRL.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // An id that matches none of the three rows does nothing.
        if (id == R.id.about_new_certificateRL) {
            CertificateActivity.startActivity(mActivity);

        } else if (id == R.id.about_new_agreementRL) {
            JD2BAgreementActivity.startActivity(mActivity);

        } else if (id == R.id.about_new_privacyRL) {
            PrivacyActivity.startActivity(mActivity);

        }
    }

}
