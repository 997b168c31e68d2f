/*
 * Second step of SMS login. It takes the phone number and SMS code id passed by the first step,
 * shows the phone in grouped form, and submits the six-character code through
 * UserBiz.loginByPhone. Its bus handlers save the login data and store the access token. On user
 * info they open the main screen, drop the two earlier login screens from the App activity list,
 * and finish this one. phone and smsCodeId are read from the intent in initData and again in
 * onNewIntent, and both are also written to SPUtil.
 */
package com.ralrizo.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.common.base.BaseSwipeBackActivity;
import com.common.request.UserBiz;
import com.common.request.response.NewResponseObject;
import com.common.request.response.ResponseObject;
import com.common.route.ActUtil;
import com.common.ui.dialog.DialogUtil;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.common.util.ActivityUtil;
import com.common.util.App;
import com.common.util.LogUtil;
import com.common.util.LoginUtil;
import com.common.util.SPUtil;
import com.common.util.StringUtil;
import com.common.util.ToastUtil;

import rx.functions.Action1;

/**
 * 短信登录页面2
 */
public class LoginByPhone2Activity extends BaseSwipeBackActivity implements View.OnClickListener {

    private final String TAG = "LoginByPhone2Activity";
    /**
     * Set from the CompleteFlag field of a successful captcha-login response.
     */
    private String completeFlag;

    /**
     * Packs phone and smsCodeId into a bundle; initData reads them back under the same keys.
     */
    public static void startActivity(Context context, String phone, String smsCodeId) {
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("smsCodeId", smsCodeId);
        ActivityUtil.startActivity(context, LoginByPhone2Activity.class, bundle);
    }

    private String phone;
    private String smsCodeId;

    private EditText vcodeEdit;
    private Button nextBtn;

    @Override
    protected int setLayout() {
        return R.layout.activity_login_by_phone2;
    }

    @Override
    protected void initView() {
        TitleBarHolder titleBarHolder = new TitleBarHolder(this);
        titleBarHolder.mTitle.setText(getString(R.string.loginbyphone2_title));
        titleBarHolder.titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        vcodeEdit = (EditText) findViewById(R.id.loginbyphone2_vcodeEdit);
        nextBtn = (Button) findViewById(R.id.loginbyphone2_loginBtn);

        vcodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only exactly six characters enable the button; five or seven disable it.
                if (s.length() == 6) {
                    nextBtn.setEnabled(true);
                } else {
                    nextBtn.setEnabled(false);
                }

            }
        });

        nextBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initData(getIntent());
    }

    private void initData(Intent intent) {
        TextView phoneTv = (TextView) findViewById(R.id.loginbyphone2_phoneTv);

        // With no extras, phone and smsCodeId keep their previous values and the phone label is
        // left unchanged.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            phone = bundle.getString("phone");
            smsCodeId = bundle.getString("smsCodeId");
            SPUtil.put("account", phone);
            SPUtil.put("smsCodeId", smsCodeId);

            // Splits the number into 3, 4 and the rest, so 12345678901 is shown as +86 123 4567
            // 8901. phone must have at least seven characters for the fixed substring bounds.
            String str1 = String.valueOf(phone.subSequence(0, 3));
            String str2 = String.valueOf(phone.subSequence(3, 7));
            String str3 = String.valueOf(phone.subSequence(7, phone.length()));
            phoneTv.setText("+86 " + str1 + " " + str2 + " " + str3);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.loginbyphone2_loginBtn) {
            DialogUtil.showLoading(mActivity);

            // Sends the phone and smsCodeId taken from the intent along with the typed code.
            UserBiz.loginByPhone(mActivity, phone, vcodeEdit.getText().toString(), smsCodeId);
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "eventTagsUserCaptchaLogin")
    public Action1 userCaptchaLoginAction = new Action1<ResponseObject>() {
        @Override
        public void call(ResponseObject loginObject) {
            // Result code 1 stores the typed code, sets the login type to SMSCODE, and passes
            // saveLoginData the phone, an empty password and the code; the loading dialog stays
            // open. Other codes hide the loading and toast the server message, or serverError_tip
            // formatted with the code when the message is empty.
            if (loginObject.getResultCode().equals("1")) {
                JSONObject json = JSONObject.parseObject(loginObject.getResultValue());
                // 登录成功保存数据
                SPUtil.put("smsCode", vcodeEdit.getText().toString());
                SPUtil.put("loginType", "SMSCODE");
                LoginUtil.saveLoginData(mActivity, json, phone, "", vcodeEdit.getText().toString());

                completeFlag = json.getString("CompleteFlag");
            } else {
                DialogUtil.hidengLoading();
                if (StringUtil.isEmpty(loginObject.getResultMsg())) {
                    String msg = String.format(getString(R.string.serverError_tip), loginObject.getResultCode());
                    ToastUtil.showToast(mActivity, msg);
                } else {
                    ToastUtil.showToast(mActivity, loginObject.getResultMsg());
                }
            }
        }
    };

    /*
    * 获取一应生活AccessToken
    * */
    @Subscriber(mode = ThreadMode.MAIN, tag = "eventTagsAccessToken")
    public Action1 accessTokenAction = new Action1<NewResponseObject>() {
        @Override
        public void call(NewResponseObject info) {
            LogUtil.i(TAG, "call:  获取token（一应生活sdk）" + info.toString());
            // On code 0 this matches LoginActivity. On failure it also blanks the stored MdmId,
            // userId and sessionKey entries.
            if (info != null && "0".equals(info.getCode())) {
                SPUtil.put("token", info.getToken());
                SPUtil.put("isLogin", true);

                LoginUtil.loginEvent(mActivity);
            } else {
                DialogUtil.cancelDialog();

                ToastUtil.showShort(mActivity, info.getMsg());
                SPUtil.put("MdmId", "");
                SPUtil.put("userId", "");
                SPUtil.put("sessionKey", "");
            }
        }
    };

    /*
    * 获取用户信息回调(一应生活SDK)
    * */
    @Subscriber(mode = ThreadMode.MAIN, tag = "eventTagsUserGetInfo")
    public Action1 userGetInfoAction = new Action1<ResponseObject>() {
        @Override
        public void call(ResponseObject info) {
            // The dialog closes before the result is checked, so every outcome ends with it
            // dismissed.
            DialogUtil.cancelDialog();
            if (info != null) {
                LogUtils.i(TAG, "call: 用户信息(一应生活SDK)getUserInfo：" + info.toString());
            }
            if (info.getResultCode().equals("1")) {
                LoginUtil.saveUserInfoDataNew(mActivity, info);
                if (LoginUtil.getUserInfo() != null) {
                    ActUtil.startActivity("JD2BMainActivity", mActivity);
                    // Removes the first SMS screen and the password screen from the App activity
                    // list by class name before finishing this one. The first is named by a string
                    // literal, so renaming that class requires changing this string.
                    App.getInstance().removeActivity("com.ralrizo.login.LoginByPhoneActivity");
                    App.getInstance().removeActivity(LoginActivity.class.getCanonicalName());
                    mActivity.finish();
                } else {
                    ToastUtil.showShort(mActivity, "登录失败,请重新登录");
                }
            } else {
                ToastUtil.showShort(mActivity, "登录失败,请重新登录");
            }
        }
    };
}
