/*
 * Lets the user of the stored account request an SMS code and check it before setting a new
 * password on the next screen. initView masks the stored account number and wires the two buttons.
 * It also enables Next only when the code field holds more than five characters and the last send
 * succeeded. Get-code starts a 60-second countdown on its button and asks UserBiz to send the SMS;
 * sendCaptchaSMSAction then stores captchaId and sets captchaFlag. Next submits the typed code
 * with captchaId, and userCaptchaAction opens ChangePsd2Activity with both on success.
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
import android.widget.TextView;

import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.common.base.BaseSwipeBackActivity;
import com.common.request.UserBiz;
import com.common.request.response.ResponseObject;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.common.util.ActivityUtil;
import com.common.util.SPUtil;
import com.common.util.StringUtil;
import com.common.util.ToastUtil;

import rx.functions.Action1;

public class ChangePsdActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    /**
     * Created in initView and cancelled in onDestroy, so no tick reaches the button after the
     * activity is destroyed.
     */
    private TimeCount timeCount;
    /**
     * Null until a send succeeds; it then holds the send response's resultValue and is passed to
     * both checkSMSCode and ChangePsd2Activity.
     */
    private String captchaId;
    private Button nextBtn, changepsd1_getvcodeBtn;
    private EditText changepsd1_vcodeEdit;
    /**
     * True only while the latest send response had result code "1"; it gates the Next button
     * together with the code length.
     */
    private boolean captchaFlag = false;

    public static void startActivity(Context context) {

        ActivityUtil.startActivity(context, ChangePsdActivity.class);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_change_psd;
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
        // 60,000 ms total with a tick every 1,000 ms; onTick divides by 1000 with integer
        // division, so 59,400 ms left shows as "59秒".
        timeCount = new TimeCount(60000, 1000);
        TextView msgTip = ((TextView) findViewById(R.id.changepsd1_phone));
        // Keeps characters 0-2 and 7-10 and puts four stars in place of 3-6, so "13812345678"
        // shows as "138****5678"; an account shorter than 11 characters makes substring throw
        // StringIndexOutOfBoundsException.
        if (!StringUtil.isEmpty(SPUtil.getString("account"))) {
            msgTip.setText(SPUtil.getString("account").substring(0, 3) + "****"
                    + SPUtil.getString("account").substring(7, 11));
        }

        changepsd1_getvcodeBtn = ((Button) findViewById(R.id.changepsd1_getvcodeBtn));
        changepsd1_getvcodeBtn.setOnClickListener(this);
        changepsd1_vcodeEdit = ((EditText) findViewById(R.id.changepsd1_vcodeEdit));
        nextBtn = ((Button) findViewById(R.id.changepsd1_nextBtn));
        nextBtn.setOnClickListener(this);

        changepsd1_vcodeEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs only on edits, so a captchaFlag that turns true after the code was typed
                // enables Next only at the next edit; six or more characters pass.
                if (s.length() > 5 && captchaFlag) {
                    nextBtn.setEnabled(true);
                } else {
                    nextBtn.setEnabled(false);
                }
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.changepsd1_nextBtn) {

            // The account is read again from SPUtil; the outcome comes back through
            // userCaptchaAction.
            UserBiz.checkSMSCode(mActivity, SPUtil.getString("account"), changepsd1_vcodeEdit.getText()
                    .toString(), captchaId);

        } else if (id == R.id.changepsd1_getvcodeBtn) {

            // The countdown starts before the request and whatever its outcome, so the button
            // stays locked for the full minute even if sending fails.
            timeCount.start();
            UserBiz.sendSMSCode(mActivity, SPUtil.getString("account"));

        }
    }

    /**
     * Inner class so the ticks can reach changepsd1_getvcodeBtn and mActivity; onFinish undoes
     * every change onTick makes.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            changepsd1_getvcodeBtn.setText(mActivity.getString(R.string.changepsd1_getvcode));
            changepsd1_getvcodeBtn.setBackgroundResource(R.drawable.get_code_btn);
            changepsd1_getvcodeBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Reapplied on every tick, so the button cannot be clicked again while time remains.
            changepsd1_getvcodeBtn.setClickable(false);
            changepsd1_getvcodeBtn.setText(millisUntilFinished / 1000 + "秒");
            changepsd1_getvcodeBtn.setBackgroundResource(R.drawable.get_code_btn_gray);
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "eventTagsSendCaptchaSMS")
    public Action1 sendCaptchaSMSAction = new Action1<ResponseObject>() {
        @Override
        public void call(ResponseObject response) {

            // Result code "1" means the SMS was sent; the resultValue then carries the captcha id.
            if (response.getResultCode().equals("1")) {
                captchaId = response.getResultValue();
                captchaFlag = true;
            } else {
                captchaFlag = false;
                // On a failed send the tip is read from resultValue, not resultMsg; an empty tip
                // falls back to the generic error string.
                String tip = response.getResultValue();
                if (!TextUtils.isEmpty(tip)) {
                    ToastUtil.showLongToast(mActivity, tip);
                } else {
                    ToastUtil.showToast(mActivity, getString(R.string.changepsd1_vcode_errorTip));
                }
            }
        }
    };

    @Subscriber(mode = ThreadMode.MAIN, tag = "eventTagsUserCaptcha")
    public Action1 userCaptchaAction = new Action1<ResponseObject>() {
        @Override
        public void call(ResponseObject response) {

            if (response.getResultCode().equals("1")) {

                // Hands the typed code and the captchaId from the last successful send to the
                // password-entry screen.
                ChangePsd2Activity.startActivity(mActivity, changepsd1_vcodeEdit.getText().toString(), captchaId);

            } else {
                String tip = response.getResultMsg();
                if (!TextUtils.isEmpty(tip)) {
                    ToastUtil.showLongToast(mActivity, tip);
                } else {
                    ToastUtil.showToast(mActivity, getString(R.string.changepsd1_vcode_errorTip));
                }
            }

        }
    };

}
