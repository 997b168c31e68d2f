/*
 * Verifies the user's identity before a phone change, either by an SMS code sent to a phone number
 * typed here or by answers to three stored security questions. initData loads the question list.
 * safeQuestionAction then shows the answer fields, or a link to set questions up, and fills the
 * three labels by question type. The two check boxes switch between modes through phoneCanUse, and
 * sendNext submits either a safe-phone check or the answers. Each request shows a loading dialog
 * that its tagged handler hides; both check handlers open ChangePhoneActivity when the result code
 * is "1".
 */
package com.ralrizo.login;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.ralrizo.base.percent.PercentLinearLayout;
import com.ralrizo.base.percent.PercentRelativeLayout;
import com.ralrizo.model.SettingQuestionObject;
import com.ralrizo.set.SettingQuestionActivity;
import com.common.base.BaseSwipeBackActivity;
import com.common.model.SafeQuestion;
import com.common.request.PhoneBiz;
import com.common.request.UserBiz;
import com.common.request.response.ResponseObject;
import com.common.ui.dialog.DialogUtil;
import com.common.ui.util.TextViewUtil;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.common.util.ActivityUtil;
import com.common.util.PhoneUtil;
import com.common.util.SPUtil;
import com.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class CheckIdentityActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    private EditText edPhone;
    private EditText edSMSCode;
    private Button btnCheckPhone;
    private Button btnGetCode;
    private TextView tvText1;
    private TextView tvText2;
    private TextView tvText3;
    private EditText edAnswer1;
    private EditText edAnswer2;
    private EditText edAnswer3;
    private PercentLinearLayout llAnswer;
    private CheckBox cbCanUse;
    private CheckBox cbCannot;
    /**
     * True selects the SMS-code path, false the security-question path; it starts true.
     */
    private boolean isCanUse = true;
    private PercentRelativeLayout rlCanUse;
    private PercentRelativeLayout rlCanNot;
    private PercentRelativeLayout rlSettingQuestion;
    /**
     * Null until the question list loads; checkQuestion reads entries 0, 1 and 2 by position.
     */
    private List<SettingQuestionObject> getData;
    /**
     * Set to true only in safeQuestionAction when a non-empty list arrives and never reset here;
     * it decides whether the user may switch to question mode.
     */
    private boolean setQuestion;
    private String captchaId;
    /**
     * Filled, trimmed, by checkPhone and used as the SMS target in onClick.
     */
    private String phone;
    private TimeCount timeCount;

    public static void startActivity(Context context) {
        ActivityUtil.startActivity(context, CheckIdentityActivity.class);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_check_identity;
    }

    @Override
    protected void initView() {
        TitleBarHolder holder = new TitleBarHolder(mActivity);
        holder.mTitle.setText(R.string.check_identity);
        holder.titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        cbCanUse = (CheckBox) findViewById(R.id.cb_identity_canuse);
        cbCannot = (CheckBox) findViewById(R.id.cb_identity_cannot);
        rlCanUse = (PercentRelativeLayout) findViewById(R.id.rl_identity_canuse);
        rlCanNot = (PercentRelativeLayout) findViewById(R.id.rl_identity_cannot);
        btnGetCode = (Button) findViewById(R.id.btn_get_smscode);
        edPhone = (EditText) findViewById(R.id.ed_phone);
        btnCheckPhone = (Button) findViewById(R.id.btn_check_phone);
        edSMSCode = (EditText) findViewById(R.id.et_check_smscode);
        tvText1 = (TextView) findViewById(R.id.tv_text1);
        tvText2 = (TextView) findViewById(R.id.tv_text2);
        tvText3 = (TextView) findViewById(R.id.tv_text3);
        edAnswer1 = (EditText) findViewById(R.id.et_answer1);
        edAnswer2 = (EditText) findViewById(R.id.et_answer2);
        edAnswer3 = (EditText) findViewById(R.id.et_answer3);
        rlSettingQuestion = (PercentRelativeLayout) findViewById(R.id.rl_setting_question);
        // Both the setup link and the answer area start hidden until the question-list result
        // picks one in setView.
        rlSettingQuestion.setVisibility(View.GONE);
        llAnswer = (PercentLinearLayout) findViewById(R.id.ll_answer);
        llAnswer.setVisibility(View.GONE);
        TextView tvTitleSetting = (TextView) findViewById(R.id.tv_title_setting);
        TextViewUtil.setUnderLine(tvTitleSetting);

        // Applies phone mode at start, which also disables the three answer fields.
        phoneCanUse(isCanUse);
        btnGetCode.setOnClickListener(this);
        btnCheckPhone.setOnClickListener(this);
        cbCannot.setOnClickListener(this);
        cbCanUse.setOnClickListener(this);
        rlCanUse.setOnClickListener(this);
        rlCanNot.setOnClickListener(this);
        rlSettingQuestion.setOnClickListener(this);
        edSMSCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the check button only for exactly 6 code characters and exactly 11 phone
                // characters; it never disables it, so once enabled it stays on until the can-use
                // branch of onClick turns it off.
                if (edSMSCode.getText().length() == 6 && edPhone.getText().length() == 11) {
                    btnCheckPhone.setEnabled(true);
                }
            }
        });
    }

    /**
     * True shows the answer area and hides the setup link; false does the reverse.
     */
    private void setView(boolean isQuestion) {
        if (isQuestion) {
            rlSettingQuestion.setVisibility(View.GONE);
            llAnswer.setVisibility(View.VISIBLE);
        } else {
            llAnswer.setVisibility(View.GONE);
            rlSettingQuestion.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the two check boxes mutually exclusive and enables either the phone inputs or the
     * answer fields, never both.
     */
    private void phoneCanUse(boolean type) {
        btnGetCode.setEnabled(type);
        edSMSCode.setEnabled(type);
        edPhone.setEnabled(type);
        cbCanUse.setChecked(type);
        cbCannot.setChecked(!type);
        edAnswer1.setEnabled(!type);
        edAnswer2.setEnabled(!type);
        edAnswer3.setEnabled(!type);
    }

    @Override
    protected void initData() {
        getQuestionList();
        timeCount = new TimeCount(60000, 1000);
    }

    @Override
    protected void onDestroy() {
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    private void getQuestionList() {
        // Hidden again by safeQuestionAction.
        DialogUtil.showLoading(this);
        UserBiz.getSafeQuestion(this, SPUtil.getString("userId"), SPUtil.getString("sessionKey"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_get_smscode) {
            if (checkPhone()) {
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(CheckIdentityActivity.this, R.string.settings_change_phone_empty);
                    return;
                }
                // Starts the countdown and clears any earlier code before sending; clearing fires
                // afterTextChanged with length 0, which leaves the check button as it was.
                timeCount.start();
                edSMSCode.setText(null);
                DialogUtil.showLoading(this);
                UserBiz.sendSMSCode(CheckIdentityActivity.this, phone);
            } else {
                // checkPhone has already shown its specific toast, so this general hint appears
                // after it.
                ToastUtil.showToast(CheckIdentityActivity.this, R.string.loginbyphone1_phone_hint);
            }
        } else if (id == R.id.btn_check_phone) {
            sendNext();
        } else if (id == R.id.cb_identity_canuse || id == R.id.rl_identity_canuse) {
            isCanUse = true;
            // Turned off so the user must obtain or re-enter a valid code before checking again.
            btnCheckPhone.setEnabled(false);
            phoneCanUse(isCanUse);
        } else if (id == R.id.cb_identity_cannot || id == R.id.rl_identity_cannot) {
            // Question mode is allowed only once questions exist; otherwise the check box's own
            // toggle is undone by setChecked(false).
            if (setQuestion) {
                isCanUse = false;
                phoneCanUse(isCanUse);
                // Enabled at once in question mode, because checkQuestion itself rejects empty
                // answers.
                btnCheckPhone.setEnabled(true);
            } else {
                ToastUtil.showToast(CheckIdentityActivity.this, R.string.check_identity_answer_empty);
                cbCannot.setChecked(false);
            }
        } else if (id == R.id.rl_setting_question) {
            SettingQuestionActivity.startActivity(CheckIdentityActivity.this);
        }
    }

    /**
     * Trims the input into phone as a side effect, then rejects an empty value and anything
     * PhoneUtil.checkPhone does not accept, with a toast for each.
     */
    private boolean checkPhone() {
        phone = edPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(CheckIdentityActivity.this, "请输入账号");
            return false;
        }
        if (!PhoneUtil.checkPhone(phone)) {
            ToastUtil.showToast(CheckIdentityActivity.this, "请输入正确格式的手机号");
            return false;
        }
        return true;
    }

    /**
     * 验证
     */
    private void sendNext() {
        if (isCanUse) {
            if (!checkPhone()) {
                ToastUtil.showToast(CheckIdentityActivity.this, R.string.loginbyphone1_phone_hint);
                return;
            }
            //验证原本预留手机
            DialogUtil.showLoading(this);
            // Sends the captchaId from the last successful send, which is null if none succeeded,
            // with the typed code and phone; checkSafePhoneAction handles the reply.
            PhoneBiz.checkSafePhone(this, SPUtil.getString("sessionKey"), SPUtil.getString("userId"),
                    SPUtil.getString("communityId"), captchaId,
                    edSMSCode.getText().toString().trim(), edPhone.getText().toString().trim());
        } else {
            checkQuestion();
        }
    }

    private void checkQuestion() {
        String answer1 = edAnswer1.getText().toString().trim();
        String answer2 = edAnswer2.getText().toString().trim();
        String answer3 = edAnswer3.getText().toString().trim();
        // All three answers must be non-empty after trimming; otherwise nothing is sent.
        if (!TextUtils.isEmpty(answer1) && !TextUtils.isEmpty(answer2) && !TextUtils.isEmpty(answer3)) {
            List<SafeQuestion> list = new ArrayList<>();
            SafeQuestion question = new SafeQuestion();
            // Answers are paired with questions by list position 0, 1 and 2. getData must hold at
            // least three entries in the same order as the labels, which safeQuestionAction fills by
            // questionType "1", "2" and "3".
            question.setQuestionId(getData.get(0).getQuestionId());
            question.setAnswer(answer1);
            list.add(question);

            SafeQuestion question1 = new SafeQuestion();
            question1.setQuestionId(getData.get(1).getQuestionId());
            question1.setAnswer(answer2);
            list.add(question1);

            SafeQuestion question2 = new SafeQuestion();
            question2.setQuestionId(getData.get(2).getQuestionId());
            question2.setAnswer(answer3);
            list.add(question2);

            UserBiz.checkSafeQuestion(this, SPUtil.getString("userId"),
                    SPUtil.getString("communityId"), SPUtil.getString("sessionKey"),
                    SPUtil.getString("account"), list);
            // The loading dialog is shown after the request call; checkSafeQuestionAction hides
            // it.
            DialogUtil.showLoading(this);
        } else {
            ToastUtil.showToast(CheckIdentityActivity.this, R.string.setting_answer_empty);
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "eventTagsSendCaptchaSMS")
    public Action1 sendCaptchaSMSAction = new Action1<ResponseObject>() {
        @Override
        public void call(ResponseObject response) {

            DialogUtil.hidengLoading();
            // A successful send stores the captcha id and enables the check button whatever the
            // code field holds.
            if (response.getResultCode().equals("1")) {
                captchaId = response.getResultValue();
                btnCheckPhone.setEnabled(true);
            } else {
                ToastUtil.showToast(CheckIdentityActivity.this, response.getResultMsg());
            }
        }
    };
    @Subscriber(mode = ThreadMode.MAIN, tag = "eventTagsCheckSafePhone")
    public Action1 checkSafePhoneAction = new Action1<ResponseObject>() {
        @Override
        public void call(ResponseObject response) {
            DialogUtil.hidengLoading();
            if ("1".equals(response.getResultCode())) {
                ChangePhoneActivity.startActivity(CheckIdentityActivity.this);
            } else {
                ToastUtil.showToast(CheckIdentityActivity.this, response.getResultMsg());
            }
        }
    };
    @Subscriber(mode = ThreadMode.MAIN, tag = "eventTagsGetSafeQuestion")
    public Action1 safeQuestionAction = new Action1<ResponseObject>() {
        @Override
        public void call(ResponseObject response) {
            DialogUtil.hidengLoading();
            if ("1".equals(response.getResultCode())) {
                // The parsed list keeps the server's order; checkQuestion relies on that order,
                // while the labels below are set by type.
                getData = JSON.parseArray(response.getResultValue(), SettingQuestionObject.class);
                // A non-empty list shows the answer area. An empty list calls setView with the
                // current setQuestion, which is false until some earlier load returned questions,
                // so the setup link shows.
                if (getData.size() != 0) {
                    setQuestion = true;
                    setView(setQuestion);
                } else {
                    setView(setQuestion);
                }
                // Types other than "1", "2" and "3" are ignored, and a later entry of the same
                // type overwrites the label.
                for (SettingQuestionObject q : getData) {
                    if ("1".equals(q.getQuestionType())) {
                        tvText1.setText(q.getQuestion());
                    } else if ("2".equals(q.getQuestionType())) {
                        tvText2.setText(q.getQuestion());
                    } else if ("3".equals(q.getQuestionType())) {
                        tvText3.setText(q.getQuestion());
                    }
                }

            } else {
                // A failed load reuses the code-error string; the view keeps its earlier state.
                ToastUtil.showToast(CheckIdentityActivity.this, R.string.changepsd1_vcode_errorTip);
            }
        }
    };
    @Subscriber(mode = ThreadMode.MAIN, tag = "eventTagsCheckSafeQuestion")
    public Action1 checkSafeQuestionAction = new Action1<ResponseObject>() {
        @Override
        public void call(ResponseObject response) {
            DialogUtil.hidengLoading();
            if ("1".equals(response.getResultCode())) {
                ChangePhoneActivity.startActivity(CheckIdentityActivity.this);
            } else {
                ToastUtil.showToast(CheckIdentityActivity.this, R.string.changepsd1_vcode_errorTip);
            }
        }
    };
    /**
     * This tag is shared with sendSafeQuestionListAction, so a successful save both redraws with the current
     * setQuestion and reloads the list. The reload's result then sets setQuestion and the view
     * again.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "eventTagsSendSafeQuestion")
    public Action1 sendSafeQuestionAction = new Action1<ResponseObject>() {
        @Override
        public void call(ResponseObject response) {
            DialogUtil.hidengLoading();
            if (response.getResultCode().equals("1")) {
                setView(setQuestion);
            }
        }
    };
    /**
     * Reloads the questions after a successful save; getQuestionList shows the loading dialog
     * again, and safeQuestionAction hides it.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "eventTagsSendSafeQuestion")
    public Action1 sendSafeQuestionListAction = new Action1<ResponseObject>() {
        @Override
        public void call(ResponseObject response) {
            DialogUtil.hidengLoading();
            if (response.getResultCode().equals("1")) {
                getQuestionList();
            }
        }
    };

    //60秒倒计时
    class TimeCount extends CountDownTimer {
        /**
         * 60,000 ms total with a tick every 1,000 ms are passed from initData; integer division in
         * onTick turns 59,400 ms into "59秒".
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the label, the normal background and clickability so a new code can be
            // requested.
            btnGetCode.setText(getString(R.string.changepsd1_getvcode));
            btnGetCode.setBackgroundResource(R.drawable.get_code_btn);
            btnGetCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Reapplied on every tick, so btnGetCode cannot be clicked while the countdown runs.
            btnGetCode.setClickable(false);
            btnGetCode.setText(millisUntilFinished / 1000 + "秒");
            btnGetCode.setBackgroundResource(R.drawable.get_code_btn_gray);
        }
    }
}
