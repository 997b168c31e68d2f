/*
 * Runs the second registration step. It shows the phone number passed in as a grouped "+86" string
 * and enables the next button once the typed code has exactly six characters. Pressing next sends
 * the phone, the code and smsCodeId through UserBiz.checkSMSCode with a loading dialog shown. The
 * answer arrives as a bus event tagged "eventTagsUserCaptcha" (the same tag RegisterActivity
 * subscribes to), which either opens Register3Activity or shows an error tip. Both fields are
 * filled from intent extras before any request can be made.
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

import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.common.base.BaseSwipeBackActivity;
import com.common.request.UserBiz;
import com.common.request.response.ResponseObject;
import com.common.ui.dialog.DialogUtil;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.common.util.ActivityUtil;
import com.common.util.ToastUtil;

import rx.functions.Action1;

public class Register2Activity extends BaseSwipeBackActivity implements View.OnClickListener {
    /**
     * Phone number read from the "phone" extra; used for the display, the code check and the
     * hand-off to Register3Activity.
     */
    private String phone;
    /**
     * Id of the sent code, read from the "smsCodeId" extra and passed unchanged to the check
     * request and to Register3Activity.
     */
    private String smsCodeId;

    private EditText vcodeEdit;
    private Button nextBtn;

    /**
     * The bundle keys "phone" and "smsCodeId" must match the keys read in initData(Intent), or
     * both fields end up null.
     */
    public static void startActivity(Context context, String phone, String smsCodeId) {
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("smsCodeId", smsCodeId);
        ActivityUtil.startActivity(context, Register2Activity.class, bundle);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_register2;
    }

    @Override
    protected void initView() {
        TitleBarHolder titleBarHolder = new TitleBarHolder(this);
        titleBarHolder.mTitle.setText(getString(R.string.register_title));
        titleBarHolder.titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Register2Activity.this.finish();
            }
        });

        vcodeEdit = (EditText) findViewById(R.id.register2_vcodeEdit);
        nextBtn = (Button) findViewById(R.id.register2_nextBtn);

        vcodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an exact length of six enables next; for example, 5 or 7 characters keep it
                // disabled.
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

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the extras from the new intent, so a reused instance shows and submits the
        // latest phone and smsCodeId.
        initData(intent);
    }

    private void initData(Intent intent) {
        TextView tipTV = (TextView) findViewById(R.id.register2_phoneTv);

        Bundle bundle = intent.getExtras();
        // Without extras the fields and the tip text keep their previous values, which are null
        // and empty on first creation.
        if (bundle != null) {
            phone = bundle.getString("phone");
            smsCodeId = bundle.getString("smsCodeId");

            // Splits the phone into groups of 3, 4 and the rest, so "13812345678" shows as "+86
            // 138 1234 5678". The phone must have at least seven characters for these subSequence
            // ranges.
            String tip1 = String.valueOf(phone.subSequence(0, 3));
            String tip2 = String.valueOf(phone.subSequence(3, 7));
            String tip3 = String.valueOf(phone.subSequence(7, phone.length()));
            tipTV.setText("+86 " + tip1 + " " + tip2 + " " + tip3);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.register2_nextBtn) {// nextBtn
            // The loading dialog is hidden only in the failure branch of userCaptchaAction below.
            DialogUtil.showLoading(mActivity);
            UserBiz.checkSMSCode(mActivity, phone, vcodeEdit.getText().toString(), smsCodeId);
        }
    }

    // region eventbus
    @Subscriber(mode = ThreadMode.MAIN, tag = "eventTagsUserCaptcha")
    public Action1 userCaptchaAction = new Action1<ResponseObject>() {
        // Handles the result of checkSMSCode on the main thread, as set by the subscriber
        // annotation.
        @Override
        public void call(ResponseObject responseObject) {
            // A result code of "1" selects the success path. The code passed on is re-read from
            // the edit text at event time, not at click time.
            if (responseObject.getResultCode().equals("1")) {// 验证成功
                Register3Activity.startActivity(mActivity, phone, vcodeEdit.getText().toString(), smsCodeId);
            } else {// 验证失败
                // On failure the dialog is closed so the user can retry. The success branch leaves
                // it open while Register3Activity starts.
                DialogUtil.hidengLoading();
                ToastUtil.showToast(mActivity, getString(R.string.register2_checkVcode_errorTip));
            }
        }
    };
    // endregion
}
