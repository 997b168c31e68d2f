/*
 * Collects a phone number, applicant name and quota behind an agreement toggle and submits them
 * with UserBiz.applyCredit. isRead starts false, and each tap on the agreement row flips it and
 * swaps the check icon. The send button first requires the toggle and then checks phone, name and
 * quota in that order, stopping at the first failure with a toast. The info text opens
 * JD2BShowCreditActivity. A reply with code "0" under "UserTagsApplyCredit" closes the screen; any
 * other code shows the server message.
 */
package com.ralrizo.jd2b.ui.user.enterprise;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.ralrizo.base.percent.PercentLinearLayout;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.Jd2bResponseObject;
import com.ralrizo.jd2b.biz.UserBiz;
import com.ralrizo.jd2b.common.BaseSwipeBackParentOnClickActivity;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.common.util.ToastUtil;
import com.common.util.ActivityUtil;

import rx.functions.Action1;

/**
 * 申请授信
 *
 */

public class JD2BApplyCreditActivity extends BaseSwipeBackParentOnClickActivity {

    /**
     * Agreement state; it starts false, so the box must be tapped once before a request can be
     * sent.
     */
    private boolean isRead;

    private EditText etName;
    private EditText etPhone;
    private EditText etQuota;

    private PercentLinearLayout llRead;
    private ImageView ivRead;

    /**
     * Code "0" closes the screen; any other code toasts the server message and keeps the form
     * open.
     */
    @Subscriber(tag = "UserTagsApplyCredit", mode = ThreadMode.MAIN)
    public Action1 applyCreditAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject mo) {
            if (mo.getCode().equals("0")){
                finish();
            }else {
                ToastUtil.showToast(mActivity, mo.getMsg());
            }
        }
    };

    public static void startActivity(Context context){
        ActivityUtil.startActivity(context, JD2BApplyCreditActivity.class);
    }

    @Override
    protected int getResourcesLayoutId() {
        return R.layout.jd2b_apply_credit_activity;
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
        // The title bar's left area closes the screen without sending.
        mTitleBarHolder.mTitle.setText("申请授信账户");

        Button btSend = (Button) findViewById(R.id.jd2b_btn_send);
        btSend.setOnClickListener(this);

        TextView tvShow = (TextView) findViewById(R.id.jd2b_show_info);

        etQuota = (EditText) findViewById(R.id.jd2b_et_quota);
        etName = (EditText) findViewById(R.id.jd2b_et_name);
        etPhone = (EditText) findViewById(R.id.jd2b_et_phone);
        llRead = (PercentLinearLayout) findViewById(R.id.jd2b_read);
        ivRead = (ImageView) findViewById(R.id.jd2b_read_icon);
        // The agreement row, the send button and the info text all go to onClick, which tells them
        // apart by view id.
        llRead.setOnClickListener(this);
        tvShow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.jd2b_read) {
            // Each tap flips the flag, so an even number of taps leaves it unticked.
            isRead = !isRead;
            if (isRead){
                ivRead.setImageResource(R.mipmap.jd2b_public_btn_choosed_icon);
            }else {
                ivRead.setImageResource(R.mipmap.jd2b_public_btn_unchoose_icon);
            }
        } else if (id == R.id.jd2b_btn_send) {
            String phone = etPhone.getText().toString().trim();
            String name = etName.getText().toString().trim();
            String quota = etQuota.getText().toString().trim();
            // The agreement check comes before the field checks, so a blank form with the box
            // unticked shows the agreement toast.
            if (!isRead){
                ToastUtil.showToast(this, "请同意");
                return;
            }
            if (TextUtils.isEmpty(phone)){
                ToastUtil.showToast(this, "请输入手机号");
                return;
            }
            if (TextUtils.isEmpty(name)){
                ToastUtil.showToast(this, "请输入申请人");
                return;
            }
            // The quota is checked only for emptiness; its trimmed text is sent as entered.
            if (TextUtils.isEmpty(quota)){
                ToastUtil.showToast(this, "请输入申请额度");
                return;
            }

            // The arguments are passed in the order name, quota, phone, which differs from the
            // order the fields are read in.
            UserBiz.applyCredit(this, name, quota, phone);
        } else if (id == R.id.jd2b_show_info) {
            JD2BShowCreditActivity.startActivity(this);
        }
    }
}
