/*
 * Shows the enterprise version of the platform service agreement, with content from the layout.
 * The code only sets the title and makes the title bar's left area finish the page.
 */
package com.ralrizo.jd2b.ui.user.enterprise;

import android.content.Context;
import android.view.View;

import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.common.BaseSwipeBackParentActivity;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.common.util.ActivityUtil;

/**
 * 企业协议
 */
public class JD2BShowInfoActivity extends BaseSwipeBackParentActivity {


    /**
     * Opens the page with no extras, since nothing here reads the intent.
     */
    public static void startActivity(Context context){
        ActivityUtil.startActivity(context, JD2BShowInfoActivity.class);
    }

    @Override
    protected int getResourcesLayoutId() {
        return R.layout.jd2b_show_info_activity;
    }

    @Override
    protected void initView() {
        // The left area of the title bar acts as back and simply finishes the page.
        TitleBarHolder mTitleBarHolder = new TitleBarHolder(mActivity);
        mTitleBarHolder.titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBarHolder.mTitle.setText("联盟购平台服务协议（企业）");
    }
}
