/*
 * Order payment screen that shows credit figures and sends the pay request. startActivity packs
 * the order number and three display strings into the bundle. initView finds the views and
 * initData fills them, keeping orderNumber in a field for the send button. Pressing send shows a
 * loading dialog and calls OrderBiz.payRequest. The reply arrives later through payRequestAction,
 * which RxBus delivers on the main thread under tag "OrderTagPayRequest"; it hides the dialog and
 * either moves on to JD2BPaySuccessActivity or shows the server message.
 */
package com.ralrizo.jd2b.ui.goods;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.Jd2bResponseObject;
import com.ralrizo.jd2b.biz.OrderBiz;
import com.ralrizo.jd2b.common.BaseSwipeBackParentOnClickActivity;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.common.util.ToastUtil;
import com.ralrizo.jd2b.util.JD2BLoadingUtils;
import com.common.util.ActivityUtil;

import rx.functions.Action1;

/**
 * 订单支付页
 */
public class EnterprisePayActivity extends BaseSwipeBackParentOnClickActivity{
    private String orderNumber;
    private TextView tvTotalQuota;
    private TextView tvAvailableQuota;
    private TextView tvUserQuota;
    private String userQuota;

    /**
     * All four values are handed over as ready-made strings and shown unchanged; none is parsed or
     * checked here.
     */
    public static void startActivity(Context mActivity,String orderNumber,String userQuota,String totalCredit,String availabilityCredit) {
        Bundle bundle = new Bundle();
        bundle.putString("orderNumber",orderNumber);
        bundle.putString("userQuota",userQuota);
        bundle.putString("totalCredit",totalCredit);
        bundle.putString("availabilityCredit",availabilityCredit);
        ActivityUtil.startActivity(mActivity,EnterprisePayActivity.class,bundle);
    }

    @Override
    protected int getResourcesLayoutId() {
        return R.layout.jd2b_enterprise_paytype_activity;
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
        mTitleBarHolder.mTitle.setText("订单支付");
        tvTotalQuota = (TextView) findViewById(R.id.jd2b_totalQuota);
        tvAvailableQuota = (TextView) findViewById(R.id.jd2b_availableQuota);
        tvUserQuota = (TextView) findViewById(R.id.jd2b_userQuota);
        TextView send = (TextView) findViewById(R.id.jd2b_btn_send);
        send.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        String userQuota = getIntent().getStringExtra("userQuota");
        String totalCredit = getIntent().getStringExtra("totalCredit");
        String availabilityCredit = getIntent().getStringExtra("availabilityCredit");
        // Stored in a field because onClick needs it later, long after initData has returned.
        orderNumber = getIntent().getStringExtra("orderNumber");
        tvUserQuota.setText(userQuota);
        tvAvailableQuota.setText(availabilityCredit);
        tvTotalQuota.setText(totalCredit);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.jd2b_btn_send) {
            // The loading dialog stays up until the "OrderTagPayRequest" result arrives in
            // payRequestAction.
            JD2BLoadingUtils.showLoading(mActivity);
            // The request is asynchronous; nothing here waits for it, and the outcome is handled
            // only in payRequestAction.
            OrderBiz.payRequest(this,orderNumber,3);
        }
    }
    /**
     * Because the mode is MAIN, the callback may touch views and start activities directly. It
     * reacts to every post with this tag while the screen is subscribed.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "OrderTagPayRequest")
    public Action1 payRequestAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject result) {
            JD2BLoadingUtils.hidengLoading();
            // Success is the string code "0"; on success finish() drops this page so that going
            // back from the success page skips it. Any other code keeps the page open, so the user
            // can press send again.
            if (result.getCode().equals("0")) {
                JD2BPaySuccessActivity.startActivity(EnterprisePayActivity.this);
                finish();
            }else{
                ToastUtil.showToast(EnterprisePayActivity.this,result.getMsg());
            }
        }
    };

}
