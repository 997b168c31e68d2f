/*
 * Ends a password change: step one supplies an SMS code and its id, the user types a new password,
 * and both go to the server together. The confirm button stays disabled until the field holds at
 * least 8 characters, and an all-digit password is refused before any request. On success the
 * step-one screen and this one close, and the stored "psd" entry is emptied.
 */
package com.ralrizo.login;

import android.content.Context;
import android.os.Bundle;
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
import com.common.util.App;
import com.common.util.PhoneUtil;
import com.common.util.SPUtil;
import com.common.util.ToastUtil;

import rx.functions.Action1;

/**
 * Step two of changing the password: the new password is sent with the SMS code and captchaId
 * that step one checked.
 */
public class ChangePsd2Activity extends BaseSwipeBackActivity implements View.OnClickListener {

    private Button overBtn;
    private EditText psdEdit;
    /**
     * Both come from the launch Bundle and stay null when the screen is opened without extras.
     */
    private String smsCode;
    private String smsCodeId;

    /**
     * Main-thread subscriber for the update result. On "1" it closes ChangePsdActivity if that
     * screen is still open, then finishes this one. Otherwise it shows the server message, or the
     * code error tip when that message is empty.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "eventTagsUserCaptchaUpdateUserPassword")
    public Action1 userCaptchaUpdateUserPasswordAction = new Action1<ResponseObject>() {
        @Override
        public void call(ResponseObject result) {
            if (result.getResultCode().equals("1")) {
                App.getInstance().removeActivity("com.ralrizo.login.ChangePsdActivity");
                // The saved value is overwritten with an empty string rather than removed.
                SPUtil.put("psd", "");
                ToastUtil.showToast(mActivity, R.string.setting_set_success);
                finish();
            } else if (!TextUtils.isEmpty(result.getResultMsg())) {
                ToastUtil.showToast(mActivity, result.getResultMsg());
            } else {
                ToastUtil.showToast(mActivity, getString(R.string.changepsd1_vcode_errorTip));
            }
        }
    };

    /**
     * Stores both values under the keys "smsCode" and "smsCodeId", which initData reads back.
     */
    public static void startActivity(Context context, String smsCode, String smsCodeId) {
        Bundle bundle = new Bundle();
        bundle.putString("smsCode", smsCode);
        bundle.putString("smsCodeId", smsCodeId);
        ActivityUtil.startActivity(context, ChangePsd2Activity.class, bundle);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_change_psd2;
    }

    @Override
    protected void initView() {
        TitleBarHolder holder = new TitleBarHolder(this);
        holder.mTitle.setText(getString(R.string.changepsd1_title));
        holder.titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        overBtn = (Button) findViewById(R.id.changepsd2_overBtn);
        overBtn.setOnClickListener(this);
        // Starts off, so an empty field can never be submitted.
        overBtn.setEnabled(false);
        psdEdit = (EditText) findViewById(R.id.changepsd2_psdEdit);
        psdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // length() > 7 means at least 8 characters. With 7 typed the button stays off, the
                // 8th turns it on, and deleting back to 7 turns it off again.
                overBtn.setEnabled(s.length() > 7);
            }
        });
    }

    @Override
    protected void initData() {
        // getExtras() is null when the Intent carried no extras, hence the check.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            smsCode = bundle.getString("smsCode");
            smsCodeId = bundle.getString("smsCodeId");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.changepsd2_overBtn) {
            String psd = psdEdit.getText().toString();
            // Runs after the length gate. For example, "12345678" enables the button but, if
            // PhoneUtil.isDigit judges it all digits, a long toast is shown and nothing is sent.
            if (PhoneUtil.isDigit(psd)) {
                ToastUtil.showLongToast(this, getString(R.string.tip_pwd_simple));
                return;
            }
            // The result arrives on the update-password tag subscribed above.
            UserBiz.captchaUpdateUserPassword(mActivity, SPUtil.getString("userId"), "",
                    SPUtil.getString("sessionKey"), smsCode, smsCodeId, psd);
        }
    }
}
