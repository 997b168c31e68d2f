/*
 * Two button clicks and three bus results drive the binding, with the fields phone and captchaId
 * shared between them. The code button validates the number and asks the server to check it. A
 * success result on the change tag triggers the SMS send, and a success result on the send tag
 * stores captchaId. The confirm button then sends captchaId, the typed code and phone. A success
 * on the remove tag saves the new number and closes this screen and the identity check.
 */
package com.ralrizo.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.common.base.BaseSwipeBackActivity;
import com.common.request.PhoneBiz;
import com.common.request.UserBiz;
import com.common.request.response.ResponseObject;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.common.util.ActivityUtil;
import com.common.util.App;
import com.common.util.PhoneUtil;
import com.common.util.SPUtil;
import com.common.util.ToastUtil;

import rx.functions.Action1;

/**
 * Binds a new safe phone once CheckIdentityActivity has verified the user: the new number is
 * checked as unused, an SMS code is sent to it, and the code changes the binding.
 */
public class ChangePhoneActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText codeEdit;
    /**
     * Set on every code request from the trimmed input. The SMS callback, the confirm request and
     * the saved account all read it later.
     */
    private String phone;
    /**
     * Stays null until an SMS send succeeds. The confirm button refuses to go on while it is null.
     */
    private String captchaId;

    /**
     * Nothing is passed in. The session key and user id are read from SPUtil at request time.
     */
    public static void startActivity(Context context) {
        ActivityUtil.startActivity(context, ChangePhoneActivity.class);
    }

    /**
     * Main-thread subscriber for the result of changeSafePhone. Only result code "1" leads to
     * sending the SMS code to the number; any other code just shows the server's message.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "eventTagsChangeSafePhone")
    public Action1 changeSafePhoneAction = new Action1<ResponseObject>() {
        @Override
        public void call(ResponseObject response) {
            if ("1".equals(response.getResultCode())) {
                UserBiz.sendSMSCode(mActivity, phone);
            } else {
                ToastUtil.showToast(mActivity, response.getResultMsg());
            }
        }
    };

    /**
     * On "1" the result value becomes captchaId, which the confirm step must send back together
     * with the typed code.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "eventTagsSendCaptchaSMS")
    public Action1 sendCaptchaSMSAction = new Action1<ResponseObject>() {
        @Override
        public void call(ResponseObject response) {
            if ("1".equals(response.getResultCode())) {
                captchaId = response.getResultValue();
            } else {
                ToastUtil.showToast(mActivity, response.getResultMsg());
            }
        }
    };

    /**
     * On success the new number replaces both stored copies, under the account key and
     * "userInfo_phoneNum". The identity-check screen still in the stack is then finished along
     * with this one, so back does not return to it.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "eventTagsRemoveSafePhone")
    public Action1 removeSafePhoneAction = new Action1<ResponseObject>() {
        @Override
        public void call(ResponseObject response) {
            if ("1".equals(response.getResultCode())) {
                SPUtil.put(SPUtil.account, phone);
                SPUtil.put("userInfo_phoneNum", phone);
                ToastUtil.showToast(mActivity, R.string.setting_set_success);
                App.getInstance().removeActivity("com.ralrizo.login.CheckIdentityActivity");
                finish();
            } else {
                ToastUtil.showToast(mActivity, response.getResultMsg());
            }
        }
    };

    @Override
    protected int setLayout() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void initView() {
        TitleBarHolder holder = new TitleBarHolder(this);
        holder.mTitle.setText(getString(R.string.account_setting_change_phone));
        holder.titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        phoneEdit = (EditText) findViewById(R.id.changephone_phoneEdit);
        codeEdit = (EditText) findViewById(R.id.changephone_codeEdit);
        ((Button) findViewById(R.id.changephone_getcodeBtn)).setOnClickListener(this);
        ((Button) findViewById(R.id.changephone_sureBtn)).setOnClickListener(this);
    }

    /**
     * Nothing to load at start; the flow begins with the code button.
     */
    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.changephone_getcodeBtn) {
            phone = phoneEdit.getText().toString().trim();
            // Checks run in order: empty first, then the format test of PhoneUtil.checkPhone. Only
            // a number that passes both reaches the server.
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showToast(mActivity, R.string.settings_change_phone_empty);
            } else if (!PhoneUtil.checkPhone(phone)) {
                ToastUtil.showToast(mActivity, R.string.settings_change_phone_error);
            } else {
                // The SMS is not sent here. It goes out from the change-tag callback once this
                // check returns "1".
                PhoneBiz.changeSafePhone(mActivity, SPUtil.getString("sessionKey"), SPUtil.getString("userId"), "", phone);
            }
        } else if (id == R.id.changephone_sureBtn) {
            // Needs a captchaId from a successful send and at least 6 typed characters. A 5-digit
            // code, or any code typed before a send succeeded, shows the code error tip and sends
            // nothing.
            if (captchaId == null || codeEdit.getText().length() < 6) {
                ToastUtil.showToast(mActivity, R.string.changepsd1_vcode_errorTip);
                return;
            }
            // The outcome arrives on the remove-phone tag handled above.
            PhoneBiz.removeSafePhone(mActivity, SPUtil.getString("sessionKey"), SPUtil.getString("userId"), "",
                    captchaId, codeEdit.getText().toString(), phone);
        }
    }
}
