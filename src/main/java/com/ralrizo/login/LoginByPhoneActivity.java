/*
 * First step of SMS login. It collects an 11-character phone number and an agreement checkbox, and
 * enables the next button only when both are satisfied. Tapping next requests an SMS code through
 * UserBiz.sendSMSCode. On a successful result, sendCaptchaSMSAction opens the second step with the
 * typed phone and the returned result value as the SMS code id. The checkbox state lives in
 * tipIsCheck and is drawn by swapping the image's background.
 */
package com.ralrizo.login;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.common.base.BaseSwipeBackActivity;
import com.common.request.UserBiz;
import com.common.request.response.ResponseObject;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.ralrizo.jd2b.ui.user.JD2BAgreementActivity;
import com.common.util.ActivityUtil;
import com.common.util.StringUtil;
import com.common.util.ToastUtil;

import rx.functions.Action1;

/**
 * 短信登录页面1
 */
public class LoginByPhoneActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    public static void startActivity(Context context) {
        ActivityUtil.startActivity(context, LoginByPhoneActivity.class);
    }

    private EditText phoneEdit;
    private ImageView clearImg;
    private Button nextBtn;
    private ImageView tipCheckImg;

    /**
     * phoneIsOK is set by the text watcher and tipIsCheck by the checkbox click; the next button
     * is enabled only when both are true.
     */
    private boolean phoneIsOK = false;
    private boolean tipIsCheck = false;

    @Override
    protected int setLayout() {
        return R.layout.activity_login_by_phone;
    }

    @Override
    protected void initView() {
        TitleBarHolder titleBarHolder = new TitleBarHolder(this);
        titleBarHolder.mTitle.setText(getString(R.string.loginbyphone1_title));
        titleBarHolder.titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });

        phoneEdit = (EditText) findViewById(R.id.loginbyphone1_phoneEdit);
        clearImg = (ImageView) findViewById(R.id.loginbyphone1_phone_clearImg);
        nextBtn = (Button) findViewById(R.id.loginbyphone1_nextBtn);
        tipCheckImg = (ImageView) findViewById(R.id.loginbyphone1_tip_checkImg);
        TextView tipTV = (TextView) findViewById(R.id.loginbyphone1_tipTV);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is checked: exactly 11 characters counts as a phone, with no
                // digit or format check.
                if (s.length() == 11) {
                    phoneIsOK = true;
                    if (tipIsCheck) {
                        nextBtn.setEnabled(true);
                    } else {
                        nextBtn.setEnabled(false);
                    }
                } else {
                    phoneIsOK = false;
                    nextBtn.setEnabled(false);
                }

                // The clear icon shows whenever the field has any text.
                if (s.length() > 0) {
                    clearImg.setVisibility(View.VISIBLE);
                } else {
                    clearImg.setVisibility(View.GONE);
                }
            }
        });

        clearImg.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        tipCheckImg.setOnClickListener(this);
        tipTV.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.loginbyphone1_phone_clearImg) {
            phoneEdit.setText("");

        } else if (id == R.id.loginbyphone1_nextBtn) {
            // Sends the raw field text; no loading dialog is shown on this screen.
            UserBiz.sendSMSCode(mActivity, phoneEdit.getText().toString());

        } else if (id == R.id.loginbyphone1_tip_checkImg) {
            // Unchecking always disables next; checking enables it only if the phone already has
            // 11 characters.
            if (tipIsCheck) {
                tipIsCheck = false;
                tipCheckImg.setBackgroundResource(R.mipmap.check_protocol_off);
                nextBtn.setEnabled(false);

            } else {
                tipIsCheck = true;
                tipCheckImg.setBackgroundResource(R.mipmap.check_protocol_on);
                if (phoneIsOK) {
                    nextBtn.setEnabled(true);
                } else {
                    nextBtn.setEnabled(false);
                }
            }
        } else if (id == R.id.loginbyphone1_tipTV) {
            // Tapping the tip text opens the agreement screen; only the check image toggles
            // consent.
            JD2BAgreementActivity.startActivity(mActivity);
        }
    }

    /*
    * 发送短信验证码回调
    * */
    @Subscriber(mode = ThreadMode.MAIN, tag = "eventTagsSendCaptchaSMS")
    public Action1 sendCaptchaSMSAction = new Action1<ResponseObject>() {
        @Override
        public void call(ResponseObject info) {
            // Result code 1 passes the typed phone and the result value to step two as smsCodeId.
            // Any other code toasts the server message, or serverError_tip formatted with the code
            // when the message is empty.
            if (info.getResultCode().equals("1")) {
                LoginByPhone2Activity.startActivity(mActivity, phoneEdit.getText().toString(), info.getResultValue());

            } else {
                if (StringUtil.isEmpty(info.getResultMsg())) {
                    String msg = String.format(getString(R.string.serverError_tip), info.getResultCode());
                    ToastUtil.showToast(mActivity, msg);
                } else {
                    ToastUtil.showToast(mActivity, info.getResultMsg());
                }
            }
        }
    };
}
