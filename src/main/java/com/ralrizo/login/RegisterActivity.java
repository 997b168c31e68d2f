/*
 * Runs the first registration step. It takes an 11-character phone and a 6-character code,
 * requires the agreement checkbox, and keeps the next button enabled only while all three
 * conditions hold. Requesting a code starts a 60-second countdown on the button and calls
 * UserBiz.checkPhone. A successful "eventTagsCheckPhoneNum" event then calls sendSMSCode, and the
 * "eventTagsSendCaptchaSMS" event stores the returned smsCodeId. Next sends phone, code and
 * smsCodeId through checkSMSCode, and a successful "eventTagsUserCaptcha" event opens
 * Register3Activity directly. The flags phoneIsOK, codeIsOK and tipIsCheck are shared by both text
 * watchers and the checkbox handler, and each of them recomputes the next button from all three.
 */
package com.ralrizo.login;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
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
import com.common.ui.dialog.DialogUtil;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.ralrizo.jd2b.ui.user.JD2BAgreementActivity;
import com.common.util.ActivityUtil;
import com.common.util.StringUtil;
import com.common.util.ToastUtil;

import rx.functions.Action1;

/**
 * 注册第一步：  设置手机号
 */
public class RegisterActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    /**
     * Clear icon, visible only while the phone field has any text.
     */
    private ImageView clearImg;
    private Button nextBtn;

    private EditText phoneEdit;
    /**
     * True only while the phone text has exactly 11 characters.
     */
    private boolean phoneIsOK = false;
    /**
     * Starts true, so the agreement counts as accepted until the user taps the check image.
     */
    private boolean tipIsCheck = true;
    private ImageView tipCheckImg;

    /**
     * Button that requests a code; the countdown also uses it to show the seconds left.
     */
    private Button changepsd1_getvcodeBtn;
    private EditText changepsd1_vcodeEdit;
    /**
     * Created in initData and started on each code request, then cancelled in onDestroy.
     */
    private TimeCount timeCount;
    /**
     * True only while the code text has exactly 6 characters.
     */
    private boolean codeIsOK = false;

    /**
     * Null until a send event succeeds; the latest successful send overwrites it.
     */
    private String smsCodeId;

    public static void startActivity(Context context) {
        ActivityUtil.startActivity(context, RegisterActivity.class);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        // 标题
        TitleBarHolder titleBarHolder = new TitleBarHolder(this);
        titleBarHolder.mTitle.setText(getString(R.string.register_title));
        titleBarHolder.titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });

        phoneEdit = (EditText) findViewById(R.id.register1_phoneEdit);
        clearImg = (ImageView) findViewById(R.id.register1_phone_clearImg);
        nextBtn = (Button) findViewById(R.id.register1_nextBtn);
        tipCheckImg = (ImageView) findViewById(R.id.register1_tip_checkImg);
        TextView tipTV = (TextView) findViewById(R.id.register1_tipTV);
        changepsd1_getvcodeBtn = (Button) findViewById(R.id.changepsd1_getvcodeBtn);
        changepsd1_getvcodeBtn.setOnClickListener(this);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With an 11-character phone, the code button is enabled, and next is enabled only
                // if the code is also complete and the agreement is checked. For example, phone
                // 11, code 6 and checked gives enabled; the same with code 5 gives disabled.
                if (s.length() == 11) {
                    phoneIsOK = true;
                    changepsd1_getvcodeBtn.setEnabled(true);
                    if (codeIsOK && tipIsCheck) {
                        nextBtn.setEnabled(true);
                    } else {
                        nextBtn.setEnabled(false);
                    }
                } else {
                    phoneIsOK = false;
                    changepsd1_getvcodeBtn.setEnabled(false);
                    nextBtn.setEnabled(false);
                }

                // The clear icon follows emptiness, not validity; one typed digit already shows
                // it.
                if (s.length() > 0) {
                    clearImg.setVisibility(View.VISIBLE);
                } else {
                    clearImg.setVisibility(View.GONE);
                }
            }
        });
        changepsd1_vcodeEdit = (EditText) findViewById(R.id.changepsd1_vcodeEdit);
        changepsd1_vcodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same gate as the phone watcher, seen from the code side: next needs the code at
                // exactly 6 plus phoneIsOK and tipIsCheck.
                if (s.length() == 6) {
                    codeIsOK = true;
                    if (phoneIsOK && tipIsCheck) {
                        nextBtn.setEnabled(true);
                    } else {
                        nextBtn.setEnabled(false);
                    }
                } else {
                    codeIsOK = false;
                    nextBtn.setEnabled(false);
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
        // 60000 ms in total with a 1000 ms tick gives a countdown of about sixty one-second
        // updates.
        timeCount = new TimeCount(60000, 1000);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick/onFinish calls from touching the button after the
        // activity is destroyed.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    /**
     * Declared as an inner class so its callbacks can reach changepsd1_getvcodeBtn and mActivity
     * of the enclosing activity.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the original label and background and makes the button clickable again, so
            // a new code can be requested.
            changepsd1_getvcodeBtn.setText(mActivity.getString(R.string.changepsd1_getvcode));
            changepsd1_getvcodeBtn.setBackgroundResource(R.drawable.get_code_btn);
            changepsd1_getvcodeBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Each tick blocks clicks and shows whole seconds by integer division; for example,
            // 59400 ms left gives 59400 / 1000 = 59, shown as "59秒".
            changepsd1_getvcodeBtn.setClickable(false);
            changepsd1_getvcodeBtn.setText(millisUntilFinished / 1000 + "秒");
            changepsd1_getvcodeBtn.setBackgroundResource(R.drawable.get_code_btn_gray);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.register1_phone_clearImg) {// clear
            phoneEdit.setText("");
        } else if (v.getId() == R.id.changepsd1_getvcodeBtn) {// 发送验证码
            // The countdown starts at once, whatever the later phone-check or send results are.
            timeCount.start();
            // Sends no code directly. The code is sent only after checkPhoneNumAction receives a
            // success for this check.
            UserBiz.checkPhone(mActivity, phoneEdit.getText().toString());
        } else if (v.getId() == R.id.register1_nextBtn) {// nextBtn
            // The dialog opened here is closed in userCaptchaAction, whatever the result.
            DialogUtil.showLoading(mActivity);
            // Sends the smsCodeId stored by the last successful send event, or null if none has
            // arrived.
            UserBiz.checkSMSCode(mActivity, phoneEdit.getText().toString(),
                    changepsd1_vcodeEdit.getText().toString(), smsCodeId);
        } else if (v.getId() == R.id.register1_tip_checkImg) {// 勾选协议 图标
            // Unchecking always disables next. Re-checking enables it only when both phoneIsOK and
            // codeIsOK are already true.
            if (tipIsCheck) {
                tipIsCheck = false;
                tipCheckImg.setBackgroundResource(R.mipmap.check_protocol_off);
                nextBtn.setEnabled(false);
            } else {
                tipIsCheck = true;
                tipCheckImg.setBackgroundResource(R.mipmap.check_protocol_on);
                if (phoneIsOK && codeIsOK) {
                    nextBtn.setEnabled(true);
                } else {
                    nextBtn.setEnabled(false);
                }
            }
        } else if (v.getId() == R.id.register1_tipTV) {// 协议条款
            // Tapping the agreement text opens the agreement screen without changing the checkbox
            // state.
            JD2BAgreementActivity.startActivity(mActivity);
        }
    }

    // region eventbus
    @Subscriber(mode = ThreadMode.MAIN, tag = "eventTagsCheckPhoneNum")
    public Action1 checkPhoneNumAction = new Action1<ResponseObject>() {
        // On a "1" result, the number currently in the phone field is used to request the code.
        // Otherwise the server message is shown, or the serverError_tip format filled with the
        // result code.
        @Override
        public void call(ResponseObject responseObject) {
            if (responseObject.getResultCode().equals("1")) {
                UserBiz.sendSMSCode(mActivity, phoneEdit.getText().toString());
            } else {
                DialogUtil.hidengLoading();
                if (!StringUtil.isEmpty(responseObject.getResultMsg())) {
                    ToastUtil.showShort(mActivity, responseObject.getResultMsg());
                } else {
                    String errorTip = String.format(getString(R.string.serverError_tip), responseObject.getResultCode());
                    ToastUtil.showShort(mActivity, errorTip);
                }
            }
        }
    };

    @Subscriber(mode = ThreadMode.MAIN, tag = "eventTagsSendCaptchaSMS")
    public Action1 sendCaptchaSMSAction = new Action1<ResponseObject>() {
        // On success the result value is stored as smsCodeId for the later check. On failure a
        // toast shows the server message or a local error tip.
        @Override
        public void call(ResponseObject responseObject) {
            DialogUtil.hidengLoading();
            if (responseObject.getResultCode().equals("1")) {
                smsCodeId = responseObject.getResultValue();
            } else {
                String erroeMsg = responseObject.getResultMsg();
                if (!TextUtils.isEmpty(erroeMsg)) {
                    ToastUtil.showShort(mActivity, erroeMsg);
                } else {
                    ToastUtil.showShort(mActivity, getString(R.string.register1_checkNum_errorTip));
                }
            }
        }
    };

    @Subscriber(mode = ThreadMode.MAIN, tag = "eventTagsUserCaptcha")
    public Action1 userCaptchaAction = new Action1<ResponseObject>() {
        // Reads phone and code from the edit texts at event time and passes them with smsCodeId to
        // Register3Activity. This skips Register2Activity, whose subscriber uses the same tag.
        @Override
        public void call(ResponseObject responseObject) {
            DialogUtil.hidengLoading();
            if (responseObject.getResultCode().equals("1")) {// 验证成功
                Register3Activity.startActivity(mActivity, phoneEdit.getText().toString(),
                        changepsd1_vcodeEdit.getText().toString(), smsCodeId);
            } else {// 验证失败
                ToastUtil.showToast(mActivity, getString(R.string.register2_checkVcode_errorTip));
            }
        }
    };
    // endregion
}
