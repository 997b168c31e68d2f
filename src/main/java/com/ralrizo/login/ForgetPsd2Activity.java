/*
 * Second step of password recovery: shows the phone number passed in, takes a six-character code
 * and asks for it to be checked. The phone and smsCodeId arrive as intent extras written by
 * startActivity and are read back in initData. The Next button stays disabled until the code field
 * holds exactly six characters. A click passes the phone, code and smsCodeId to
 * UserBiz.checkSMSCode. The ResponseObject received by the subscriber tagged eventTagsUserCaptcha
 * then either opens ForgetPsd3Activity or shows an error.
 */
package com.ralrizo.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.common.base.BaseSwipeBackActivity;
import com.common.request.UserBiz;
import com.common.request.response.ResponseObject;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.common.util.ActivityUtil;
import com.common.util.ToastUtil;

import rx.functions.Action1;

/**
 * Des ：输入验证码
 */

public class ForgetPsd2Activity extends BaseSwipeBackActivity implements View.OnClickListener {

    private Button nextBtn;
    private EditText vcodeText;
    private String phone;
    /**
     * Opaque id from the caller; it is passed on unchanged to both the check call and the next
     * step.
     */
    private String smsCodeId;

    /**
     * Runs on the main thread per the annotation, so it can touch views. On code "1" it forwards
     * the code as it stands in the field when the response arrives, which may differ from what was
     * sent. Any other code shows the server message, or a local fallback when that message is
     * empty.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "eventTagsUserCaptcha")
    public Action1 userCaptchaAction = new Action1<ResponseObject>() {
        @Override
        public void call(ResponseObject result) {
            if (result.getResultCode().equals("1")) {
                String vCode = vcodeText.getText().toString();
                ForgetPsd3Activity.startActivity(mActivity,phone,vCode,smsCodeId);
            } else {
                if (!TextUtils.isEmpty(result.getResultMsg())){
                    ToastUtil.showToast(mActivity,result.getResultMsg());
                }else {
                    ToastUtil.showToast(mActivity,getString(R.string.changepsd1_vcode_errorTip));
                }
            }
        }
    };
    /**
     * Bundles the two values under the keys "phone" and "smsCodeId", which initData reads back.
     */
    public static void startActivity(Context context,String phone,String smsCodeId){
        Bundle bundle = new Bundle();
        bundle.putString("phone",phone);
        bundle.putString("smsCodeId",smsCodeId);
        ActivityUtil.startActivity(context,ForgetPsd2Activity.class,bundle);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_forget_psd2;
    }

    @Override
    protected void initView() {
        TitleBarHolder holder = new TitleBarHolder(this);
        holder.mTitle.setText(getString(R.string.forgetpsd_title));
        holder.titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nextBtn = (Button) findViewById(R.id.forgetpsd2_nextBtn);
        nextBtn.setOnClickListener(this);
        vcodeText = (EditText) findViewById(R.id.forgetpsd2_vcodeEdit);
        vcodeText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly six characters enable Next, so five or seven disable it. Only the length
                // is checked, not the content.
                if (s.length() == 6){
                    nextBtn.setEnabled(true);
                }else
                    nextBtn.setEnabled(false);
            }
        });
    }

    @Override
    protected void initData() {
        initData(getIntent());
    }

    /**
     * When an existing instance receives a new intent, the fields and the shown number are
     * refreshed from it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData(intent);
    }

    /**
     * Leaves the fields untouched when the intent has no extras. Otherwise phone must be non-null
     * and at least seven characters long, or subSequence throws. An eleven-digit 12345678901 is
     * shown as "+86 123 4567 8901", with the prefix hard-coded.
     */
    private void initData(Intent intent) {
        TextView phoneTv = (TextView) findViewById(R.id.forgetpsd2_phoneTv);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            phone = bundle.getString("phone");
            smsCodeId = bundle.getString("smsCodeId");
            String phoneStart = String.valueOf(phone.subSequence(0,3));
            String phoneMiddle = String.valueOf(phone.subSequence(3,7));
            String phoneEnd = String.valueOf(phone.subSequence(7,phone.length()));
            phoneTv.setText("+86 "+phoneStart+" "+phoneMiddle+" "+phoneEnd);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.forgetpsd2_nextBtn) {
            String vCode = vcodeText.getText().toString();
            UserBiz.checkSMSCode(mActivity,phone,vCode,smsCodeId);
        }
    }
}
