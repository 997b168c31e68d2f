/*
 * Confirmation screen shown after an EAS order is placed. It reuses the pay-success title string
 * and layout ids, and the activity itself is the click listener for both "go to my order" text
 * views. Either one opens JD2BMyPurchaseActivity. The back area only finishes. initData is empty
 * because the screen reads no extras.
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
 *eas 下单成功
 */
public class EASSuccessActivity extends BaseSwipeBackParentOnClickActivity{


    public static void startActivity(Context context) {
        ActivityUtil.startActivity(context,EASSuccessActivity.class);
    }

    @Override
    protected int getResourcesLayoutId() {
        return R.layout.jd2b_eas_success_activity;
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
        // Both ids lead to the same purchase list, and no finish() follows, so this screen stays
        // under it in the back stack.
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
