/*
 * First step of password recovery: takes an eleven-character phone number and chains two requests
 * before opening ForgetPsd2Activity. A click sends the number to UserBiz.checkPhone. The response
 * tagged eventTagsCheckPhoneNum goes on to UserBiz.sendSMSCode only on code "-10". The response
 * tagged eventTagsSendCaptchaSMS opens step two on code "1" and passes its result value as the
 * smsCodeId. Both handlers read the phone field again when the response arrives rather than
 * keeping the number that was sent.
 */
package com.ralrizo.login;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
 * Des ：忘记密码第一步，输入手机号
 */

public class ForgetPsdActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private Button nextBtn;

    /**
     * Any code other than "-10", including "1", stops the flow with the server message, or with a
     * generic phone error toast when the message is empty.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "eventTagsCheckPhoneNum")
    public Action1 checkPhoneNumAction = new Action1<ResponseObject>() {
        @Override
        public void call(ResponseObject result) {
            if (result.getResultCode().equals("-10")) {
                String phone = phoneEdit.getText().toString();
                UserBiz.sendSMSCode(mActivity, phone);
            } else {
                String msg = result.getResultMsg();
                if (!TextUtils.isEmpty(msg)){
                    ToastUtil.showLongToast(mActivity,msg);
                }else {
                    ToastUtil.showToast(mActivity, R.string.settings_change_phone_error);
                }
            }
        }
    };
    /**
     * The length is checked again because the field may have been edited since the click. A number
     * of any other length shows the phone error instead of moving on.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "eventTagsSendCaptchaSMS")
    public Action1 sendCaptchaSMSAction = new Action1<ResponseObject>() {
        @Override
        public void call(ResponseObject result) {
            if (result.getResultCode().equals("1")) {
                String phone = phoneEdit.getText().toString();
                if (phone.length() != 11) {
                    ToastUtil.showToast(mActivity, R.string.settings_change_phone_error);
                    return;
                }
                ForgetPsd2Activity.startActivity(mActivity, phone, result.getResultValue());
            } else {
                String msg = result.getResultMsg();
                if (!TextUtils.isEmpty(msg)){
                    ToastUtil.showLongToast(mActivity,msg);
                }else {
                    // With no message, the result value itself becomes the toast text.
                    ToastUtil.showToast(mActivity, result.getResultValue());
                }
            }
        }
    };

    public static void startActivity(Context context) {
        ActivityUtil.startActivity(context, ForgetPsdActivity.class);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_forget_psd;
    }

    @Override
    protected void initView() {
        TitleBarHolder holder = new TitleBarHolder(this);
        holder.mTitle.setText(getString(R.string.forgetpsd_title));
        holder.titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        nextBtn = (Button) findViewById(R.id.forgetpsd1_nextBtn);
        nextBtn.setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.forgetpsd1_phoneEdit);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly eleven characters enable Next; the characters themselves are not checked
                // here.
                if (s.length() == 11) {
                    nextBtn.setEnabled(true);
                } else
                    nextBtn.setEnabled(false);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.forgetpsd1_nextBtn) {
            String phoneNum = phoneEdit.getText().toString();
            UserBiz.checkPhone(mActivity, phoneNum);
        }
    }
}
