/*
 * Payment-success screen, opened by EnterprisePayActivity after a "0" response code. The title
 * bar's back area finishes the screen. Both "go to my order" links use this activity as their
 * listener and open JD2BMyPurchaseActivity. initData is empty because the screen takes no extras.
 */
package com.ralrizo.jd2b.ui.goods;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.common.BaseSwipeBackParentOnClickActivity;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.ralrizo.jd2b.ui.user.JD2BMyPurchaseActivity;
import com.common.util.ActivityUtil;

/**
 * 支付成功页
 */
public class JD2BPaySuccessActivity extends BaseSwipeBackParentOnClickActivity{


    public static void startActivity(Context context) {
        ActivityUtil.startActivity(context,JD2BPaySuccessActivity.class);
    }

    @Override
    protected int getResourcesLayoutId() {
        return R.layout.jd2b_paysuccess_activity;
    }

    @Override
    protected void initView() {
        TitleBarHolder mTitleBarHolder = new TitleBarHolder(mActivity);
        mTitleBarHolder.titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBarHolder.mTitle.setText(getString(R.string.jd2b_paysuccess_title));
        TextView gotoMyOrderTV1 = (TextView) findViewById(R.id.paysuccess_gotoMyOrderTV1);
        TextView gotoMyOrderTV2 = (TextView) findViewById(R.id.paysuccess_gotoMyOrderTV2);
        gotoMyOrderTV1.setOnClickListener(this);
        gotoMyOrderTV2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both ids open the purchase list; this screen is not finished, so back returns here.
        if (id == R.id.paysuccess_gotoMyOrderTV1) {
            JD2BMyPurchaseActivity.startActivity(mActivity);
        } else if (id == R.id.paysuccess_gotoMyOrderTV2) {
            JD2BMyPurchaseActivity.startActivity(mActivity);
        }
    }

    @Override
    protected void initData() {

    }
}
