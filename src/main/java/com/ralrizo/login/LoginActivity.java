/*
 * Password login screen. The account and password fields decide whether the login button is
 * enabled, and a tap sends the credentials through UserBiz.userLogin after a network check and
 * format validation. Results come back as bus events handled by the annotated Action1 fields. The
 * login result saves login data, the access-token result stores the token and calls
 * LoginUtil.loginEvent, and the user-info result opens the main screen and finishes this one. The
 * loading dialog shown on tap stays up until a failure branch or the user-info handler dismisses
 * it. Fields are prefilled from SPUtil on start and after a registration-success event.
 */
package com.ralrizo.login;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.common.base.BaseCompatActivity;
import com.common.request.UserBiz;
import com.common.request.response.NewResponseObject;
import com.common.request.response.ResponseObject;
import com.common.route.ActUtil;
import com.common.ui.dialog.DialogUtil;
import com.common.ui.dialog.MyAlertDialog;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.common.util.ActivityUtil;
import com.common.util.LogUtil;
import com.common.util.LoginUtil;
import com.common.util.NetWorkUtil;
import com.common.util.PhoneUtil;
import com.common.util.SPUtil;
import com.common.util.StringUtil;
import com.common.util.SystemUtil;
import com.common.util.ToastUtil;

import rx.functions.Action1;

/**
 * 登录界面
 */
public class LoginActivity extends BaseCompatActivity {

    private static final String TAG = "LoginActivity";

    /**
     * No isBeTakeOver extra is passed here, so a screen opened this way takes the prefill path in
     * initData.
     */
    public static void startActivity(Context context) {
        ActivityUtil.startActivity(context, LoginActivity.class);
    }

    private EditText accountEdit;
    private ImageView accountClearImg;
    private EditText psdEdit;
    private Button loginBtn;

    /**
     * True while the password is shown as plain text; the eye icon in onClick flips it.
     */
    private boolean psdIsShow = false;
    /**
     * Set by the two text watchers. The login button is enabled only when both this and psdIsOK
     * are true, whichever field changed last.
     */
    private boolean accountIsOK = false;
    private boolean psdIsOK = false;

    @Override
    protected int setLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        TitleBarHolder titleBarHolder = new TitleBarHolder(this);
        // The title bar's back area is hidden, so the screen offers no back control.
        titleBarHolder.titleLeftRL.setVisibility(View.GONE);
        titleBarHolder.mTitle.setText(getString(R.string.login_title));

        accountEdit = (EditText) findViewById(R.id.login_accountEdit);
        accountClearImg = (ImageView) findViewById(R.id.login_account_clearImg);

        psdEdit = (EditText) findViewById(R.id.login_psdEdit);
        ImageView psdShowImg = (ImageView) findViewById(R.id.login_psd_showImg);

        loginBtn = (Button) findViewById(R.id.login_loginBtn);
        TextView registerTV = (TextView) findViewById(R.id.login_registerTV);
        TextView forgetPsdTV = (TextView) findViewById(R.id.login_fogotPsdTV);
        TextView loginByPhone = (TextView) findViewById(R.id.login_loginByPhoneTV);

        TextView versionNameTV = (TextView) findViewById(R.id.login_versionNameTV);
        // Shows the installed version name with a v prefix, so 2.3.0 becomes v2.3.0.
        versionNameTV.setText("v" + SystemUtil.getLocalVersionName(mActivity));

        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty account counts as filled; its format is checked only later in
                // checkInput. Clearing the account also empties the password field, which fires
                // the password watcher and leaves psdIsOK false.
                if (s.length() > 0) {
                    accountIsOK = true;
                    if (psdIsOK) {
                        loginBtn.setEnabled(true);
                    } else {
                        loginBtn.setEnabled(false);
                    }
                } else {
                    accountIsOK = false;
                    loginBtn.setEnabled(false);
                    psdEdit.setText("");
                }
            }
        });
        psdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Needs at least six characters: length 5 keeps the button disabled, and length 6
                // enables it if the account is filled. Spaces count here, though checkInput trims
                // them.
                if (s.length() > 5) {
                    psdIsOK = true;
                    if (accountIsOK) {
                        loginBtn.setEnabled(true);
                    } else {
                        loginBtn.setEnabled(false);
                    }
                } else {
                    psdIsOK = false;
                    loginBtn.setEnabled(false);
                }

            }
        });
        // Every listed view sends its clicks to this activity's onClick, which dispatches on view
        // id.
        accountClearImg.setOnClickListener(this);
        psdShowImg.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        registerTV.setOnClickListener(this);
        forgetPsdTV.setOnClickListener(this);
        loginByPhone.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // When the isBeTakeOver extra is true, a notice dialog is shown and the stored credentials
        // are not prefilled; otherwise, including when there is no intent, setUserInfo loads them.
        if (getIntent() != null) {
            boolean isBeTakeOver = getIntent().getBooleanExtra("isBeTakeOver", false);
            if (isBeTakeOver) {
                // Resets the flag on the activity's own intent, so a later initData reading the
                // same intent prefills instead of showing the notice again.
                getIntent().putExtra("isBeTakeOver", false);

                MyAlertDialog.showConfirmDialog(LoginActivity.this,
                        getString(R.string.tips_of_logout_by_take_over), false);
            } else {
                setUserInfo();
            }
        } else {
            setUserInfo();
        }
    }

    /**
     * Fills the account whenever a non-empty one is stored, and the password only when isFillPsd
     * is true. Setting text fires the watchers, so a prefilled account plus a password of six or
     * more characters enables the login button.
     */
    private void setUserInfo() {
        String account = SPUtil.getString("account");
        if (!StringUtil.isEmpty(account)) {
            accountEdit.setText(account);
        }
        boolean isFillPsd = SPUtil.getBoolean("isFillPsd");
        if (isFillPsd) {
            String psd = SPUtil.getString("psd");
            if (!StringUtil.isEmpty(psd)) {
                psdEdit.setText(psd);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_account_clearImg) {
            accountEdit.setText("");

        } else if (id == R.id.login_psd_showImg) {
            if (psdIsShow) {
                psdIsShow = false;
                psdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                psdIsShow = true;
                psdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            // Changing the input type moves the caret, so it is put back after the last character.
            psdEdit.setSelection(psdEdit.getText().length());

        } else if (id == R.id.login_loginBtn) {
            // Without a network only a toast appears. With one, the loading dialog is shown only
            // if checkInput passes, and it stays up until a result handler dismisses it.
            if (NetWorkUtil.checkEnable(mActivity)) {
                try {
                    if (checkInput()) {
                        DialogUtil.showLoadingDialog(this, "正在登录...");
                        UserBiz.userLogin(this, accountEdit.getText().toString(), psdEdit.getText().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.showShort(mActivity, getResources().getString(R.string.not_net_work));
            }

        } else if (id == R.id.login_registerTV) {
            RegisterActivity.startActivity(mActivity);

        } else if (id == R.id.login_fogotPsdTV) {
            ForgetPsdActivity.startActivity(mActivity);

        } else if (id == R.id.login_loginByPhoneTV) {
            LoginByPhoneActivity.startActivity(mActivity);
        }
    }

    /**
     * 校验登录输入
     *
     * @return 信息是否填写完整
     */
    private boolean checkInput() {

        // Checks run in order and stop at the first failure, each with its own toast: empty
        // account, then phone format via PhoneUtil, then a password that is empty after trimming.
        // The account must pass the phone check, so any other account text is rejected here.
        String phone = accountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShort(this, "请输入账号");
            return false;
        }
        if (!PhoneUtil.checkPhone(phone)) {
            ToastUtil.showShort(this, "请输入正确格式的手机号");
            return false;
        }
        if (TextUtils.isEmpty(psdEdit.getText().toString().trim())) {
            ToastUtil.showShort(this, "请输入密码");
            return false;
        }
        return true;
    }

    /*
    * 登录结果回调
    * */
    @Subscriber(mode = ThreadMode.MAIN, tag = "eventTagsUserLogin")
    public Action1 userLoginAction = new Action1<ResponseObject>() {
        @Override
        public void call(ResponseObject info) {
            // Result code 1 means success: the parsed result value and the typed credentials go to
            // LoginUtil.saveLoginData, and the dialog stays open for the token and user-info
            // steps. Any other code dismisses the dialog and shows the server message. When that
            // message is empty, it shows serverError_tip formatted with the code.
            if (info.getResultCode().equals("1")) {
                JSONObject json = JSONObject.parseObject(info.getResultValue());
                // Before saving, clears the stored psd entry and records PSD as the login type.
                SPUtil.put("psd", "");
                SPUtil.put("loginType", "PSD");
                LoginUtil.saveLoginData(mActivity, json, accountEdit.getText().toString(), psdEdit.getText().toString(),"");

            } else {
                DialogUtil.cancelDialog();

                if (StringUtil.isEmpty(info.getResultMsg())) {
                    String msg = String.format(getString(R.string.serverError_tip), info.getResultCode());
                    ToastUtil.showShort(mActivity, msg);
                } else {
                    ToastUtil.showShort(mActivity, info.getResultMsg());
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
            // Code 0 stores the token, marks isLogin true and calls LoginUtil.loginEvent; any
            // other code dismisses the dialog and toasts the response message.
            // LoginByPhone2Activity has a handler with the same tag.
            if (info != null && "0".equals(info.getCode())) {
                SPUtil.put("token", info.getToken());
                SPUtil.put("isLogin", true);

                LoginUtil.loginEvent(mActivity);
            } else {
                DialogUtil.cancelDialog();
                ToastUtil.showShort(mActivity, info.getMsg());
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
            // The dialog is dismissed before the result is checked, so every outcome leaves it
            // closed.
            DialogUtil.cancelDialog();
            if (info != null) {
                LogUtils.i(TAG, "call: 用户信息(一应生活SDK)getUserInfo：" + info.toString());
            }
            // Opening the main screen needs both result code 1 and a non-null user after
            // saveUserInfoDataNew; otherwise the user stays here with a retry toast.
            if (info.getResultCode().equals("1")) {
                LoginUtil.saveUserInfoDataNew(mActivity, info);
                if (LoginUtil.getUserInfo() != null) {
                    ActUtil.startActivity("JD2BMainActivity", mActivity);
                    mActivity.finish();
                } else {
                    ToastUtil.showShort(mActivity, "登录失败,请重新登录");
                }
            } else {
                ToastUtil.showShort(mActivity, "登录失败,请重新登录");
            }
        }
    };

    /*
    * 监听注册成功的eventBuss
    * */
    @Subscriber(mode = ThreadMode.MAIN, tag = "eventTagsUserRegisterSuccsee")
    public Action1 userRegisterSuccessAction = new Action1<String>() {
        @Override
        public void call(String info) {
            // After a registration succeeds, refills the fields from SPUtil by the same rules as
            // on start.
            setUserInfo();
        }
    };
}
