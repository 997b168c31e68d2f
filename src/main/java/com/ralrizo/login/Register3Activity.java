/*
 * Runs the last registration step: it collects a password, lets the user toggle between masked and
 * plain display, and submits it with the phone, code and smsCodeId from the extras through
 * UserBiz.userRegister. A password that PhoneUtil.isDigit accepts is refused with a tip before any
 * request. The result comes back as a bus event tagged "eventTagsUserRegister". On success, login
 * preferences are written, the phone is posted on the bus as "eventTagsUserRegisterSuccsee", and
 * the two earlier registration screens are removed by class name before this one finishes.
 */
package com.ralrizo.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralrizo.base.RxBus.RxBus;
import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.common.base.BaseSwipeBackActivity;
import com.common.request.UserBiz;
import com.common.request.response.ResponseObject;
import com.common.ui.dialog.DialogUtil;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.common.util.ActivityUtil;
import com.common.util.App;
import com.common.util.PhoneUtil;
import com.common.util.SPUtil;
import com.common.util.ToastUtil;

import rx.functions.Action1;

public class Register3Activity extends BaseSwipeBackActivity implements View.OnClickListener {
    /**
     * Phone, smsCodeId and smsCode come only from the intent extras and are sent unchanged in the
     * register request.
     */
    private String phone;
    private String smsCodeId;
    private String smsCode;

    /**
     * Current visibility of the password; it starts false to match a masked input, so the first
     * tap reveals the text.
     */
    private boolean psdIsShow = false;
    private EditText psdEdit;
    private ImageView showImg;
    private Button overBtn;

    /**
     * The parameters take the code before the id, so callers must pass (phone, smsCode, smsCodeId)
     * in that order. Each one is stored under its own bundle key.
     */
    public static void startActivity(Context context, String phone, String smsCode, String smsCodeId) {
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("smsCodeId", smsCodeId);
        bundle.putString("smsCode", smsCode);
        ActivityUtil.startActivity(context, Register3Activity.class, bundle);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_register3;
    }

    @Override
    protected void initView() {
        TitleBarHolder titleBarHolder = new TitleBarHolder(this);
        titleBarHolder.mTitle.setText(getString(R.string.register_title));
        titleBarHolder.titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Register3Activity.this.finish();
            }
        });

        psdEdit = (EditText) findViewById(R.id.register3_psdEdit);
        showImg = (ImageView) findViewById(R.id.register3_psd_showImg);
        overBtn = (Button) findViewById(R.id.register3_overBtn);

        psdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // More than 7 characters means at least 8, so 7 keeps the button disabled and 8
                // enables it. The untrimmed length is counted here, while the click handler trims.
                if (s.length() > 7) {
                    overBtn.setEnabled(true);
                } else {
                    overBtn.setEnabled(false);
                }
            }
        });

        showImg.setOnClickListener(this);
        overBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initData(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces phone, smsCodeId and smsCode with the values from the new intent when the
        // instance is reused.
        initData(intent);
    }

    private void initData(Intent intent) {
        Bundle bundle = intent.getExtras();
        // Without extras the three fields keep their previous values, which are null on first
        // creation.
        if (bundle != null) {
            phone = bundle.getString("phone");
            smsCodeId = bundle.getString("smsCodeId");
            smsCode = bundle.getString("smsCode");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.register3_psd_showImg) {
            // Each tap flips the flag and swaps the input type between the masked and the visible
            // password variation of plain text.
            if (psdIsShow) {
                psdIsShow = false;
                psdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                psdIsShow = true;
                psdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            // Moves the cursor to the end after the input type change, so typing continues after
            // the existing text.
            psdEdit.setSelection(psdEdit.getText().length());// 光标移动到末尾
        } else if (id == R.id.register3_overBtn) {
            // The trimmed text is what gets checked and sent, so a password padded with spaces may
            // be shorter than the eight characters that enabled the button.
            String pwd = psdEdit.getText().toString().trim();
            // Stops here with a long toast and no dialog or request when PhoneUtil.isDigit accepts
            // the password.
            if (PhoneUtil.isDigit(pwd)) {
                ToastUtil.showLongToast(this, getString(R.string.tip_pwd_simple));
                return;
            }

            // The dialog is closed at the start of userRegisterAction, whatever the result.
            DialogUtil.showLoading(this);
            UserBiz.userRegister(mActivity, phone, smsCode, smsCodeId, pwd);
        }
    }

    // region eventbus
    @Subscriber(mode = ThreadMode.MAIN, tag = "eventTagsUserRegister")
    public Action1 userRegisterAction = new Action1<ResponseObject>() {
        // Handles the register result on the main thread; a result code of "1" is the success
        // path.
        @Override
        public void call(ResponseObject responseObject) {
            DialogUtil.hidengLoading();
            if (responseObject.getResultCode().equals("1")) {// 验证成功
                // Marks the account as coming from registration and as having its data filled in.
                // It saves the phone as account and overwrites the stored psd value with an empty
                // string.
                SPUtil.put("userRegType", true);//注册
                SPUtil.put("isFillPsd", true);// 是否填写资料
                SPUtil.put("account", phone);
                SPUtil.put("psd", "");
                // Concatenation with "" turns a null phone into the text "null" rather than
                // posting null.
                RxBus.getInstance().post(phone + "", "eventTagsUserRegisterSuccsee");

                // Earlier steps are closed by fully qualified class-name strings, which must be
                // kept in step if those classes are renamed or moved.
                App.getInstance().removeActivity("com.ralrizo.login.RegisterActivity");
                App.getInstance().removeActivity("com.ralrizo.login.Register2Activity");
                finish();
            } else {// 验证失败
                // The server message is shown when it is non-empty; otherwise the local register
                // error tip is used.
                String msg = responseObject.getResultMsg();
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showLongToast(mActivity, msg);
                } else {
                    ToastUtil.showToast(mActivity, getString(R.string.register3_register_errorTip));
                }
            }
        }
    };
    // endregion
}
