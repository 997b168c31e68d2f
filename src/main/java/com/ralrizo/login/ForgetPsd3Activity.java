/*
 * Final step of password recovery: takes a new password and sends it with the phone, SMS code and
 * smsCodeId gathered in the earlier steps. Those three values arrive as intent extras and are
 * stored by initData. The finish button unlocks at eight or more characters, and an eye icon
 * toggles whether the password is shown. A click calls UserBiz.resetPwd. The ResponseObject
 * received under eventTagsUserResetPwd either closes the flow or shows an error.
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

public class ForgetPsd3Activity extends BaseSwipeBackActivity implements View.OnClickListener {

    private Button nextBtn;
    private EditText psdEdit;
    private String phone;
    private String smsCode;
    private String smsCodeId;
    /**
     * Starts false, so the first tap on the show icon switches the field to visible text; each
     * later tap flips it back.
     */
    private boolean psdIsShow;

    /**
     * On code "1" both earlier step activities are removed by class name through App before this
     * one finishes. The phone is then saved as "account", and "psd" is overwritten with an empty
     * string. Other codes show the server message, or a fallback when it is empty.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "eventTagsUserResetPwd")
    public Action1 userResetPwdAction = new Action1<ResponseObject>() {
        @Override
        public void call(ResponseObject result) {
            if (result.getResultCode().equals("1")) {
                App.getInstance().removeActivity("com.ralrizo.login.ForgetPsdActivity");
                App.getInstance().removeActivity("com.ralrizo.login.ForgetPsd2Activity");
                SPUtil.put("account", phone);
                SPUtil.put("psd", "");
                finish();
            } else {
                if (!TextUtils.isEmpty(result.getResultMsg())) {
                    ToastUtil.showToast(mActivity, result.getResultMsg());
                } else {
                    ToastUtil.showToast(mActivity, getString(R.string.changepsd1_vcode_errorTip));
                }
            }
        }
    };

    /**
     * The arguments come in the order phone, smsCode, smsCodeId, while the bundle keys are written
     * in a different order; only the keys matter to initData.
     */
    public static void startActivity(Context context, String phone, String smsCode, String smsCodeId) {
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("smsCodeId", smsCodeId);
        bundle.putString("smsCode", smsCode);
        ActivityUtil.startActivity(context, ForgetPsd3Activity.class, bundle);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_forget_psd3;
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
        ImageView showImg = (ImageView) findViewById(R.id.changepsd3_psd_showImg);
        showImg.setOnClickListener(this);
        nextBtn = (Button) findViewById(R.id.changepsd3_overBtn);
        nextBtn.setOnClickListener(this);
        psdEdit = (EditText) findViewById(R.id.changepsd3_psdEdit);
        psdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The test is more than seven characters, so eight is the minimum length that
                // enables the button.
                if (s.length() > 7) {
                    nextBtn.setEnabled(true);
                } else
                    nextBtn.setEnabled(false);
            }
        });
    }

    @Override
    protected void initData() {
        initData(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData(intent);
    }

    /**
     * With no extras the previous values are kept. A missing key gives a null field, which is then
     * passed as it is to resetPwd.
     */
    private void initData(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            phone = bundle.getString("phone");
            smsCodeId = bundle.getString("smsCodeId");
            smsCode = bundle.getString("smsCode");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.changepsd3_overBtn) {
            String psd = psdEdit.getText().toString();
            // A password that PhoneUtil.isDigit accepts is refused here with a long toast, and no
            // request goes out.
            if (PhoneUtil.isDigit(psd)) {
                ToastUtil.showLongToast(this, getString(R.string.tip_pwd_simple));
                return;
            }
            UserBiz.resetPwd(mActivity, phone, smsCode, smsCodeId, psd);
        } else if (id == R.id.changepsd3_psd_showImg) {
            if (psdIsShow) {
                psdIsShow = false;
                // Both branches keep TYPE_CLASS_TEXT and change only the variation, masked versus
                // visible.
                psdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                psdIsShow = true;
                psdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            // Changing the input type can move the cursor, so it is put back at the end of the
            // text.
            psdEdit.setSelection(psdEdit.getText().length());
        }
    }
}
