/*
 * Lets a user either set three security questions or, if some are already stored, answer them
 * before choosing new ones. initData requests the stored questions, and safeQuestionAction picks
 * the mode. An empty result leads to a catalog request whose reply, questionListAction, fills
 * data1 and opens selection mode; a non-empty result opens verification mode. checkQuestion sends
 * either the verification answers or the new choices, depending on isSetQuestion.
 * checkSafeQuestionAction and sendSafeQuestionAction then react, and both read and write the
 * shared isSetQuestion flag. Server replies arrive through the tagged RxBus subscriber fields,
 * which setView uses to redraw the screen.
 */
package com.ralrizo.set;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralrizo.adapter.QuestionSelectAdapter;
import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.ralrizo.base.percent.PercentRelativeLayout;
import com.ralrizo.login.R;
import com.ralrizo.model.SettingQuestionObject;
import com.common.base.BaseSwipeBackActivity;
import com.common.model.SafeQuestion;
import com.common.request.UserBiz;
import com.common.request.response.ResponseObject;
import com.common.ui.dialog.DialogUtil;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.common.util.ActivityUtil;
import com.common.util.LogUtil;
import com.common.util.SPUtil;
import com.common.util.ToastUtil;
import com.prinero.lifelib.lib.utils.BottomDialog;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class SettingQuestionActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    /**
     * Log tag used by setView.
     */
    private final String TAG="SettingQuestionActivity";

    private Button btnCheckQuestion;
    private PercentRelativeLayout rlSelect1, rlSelect2, rlSelect3;
    private TextView tvQuestion1, tvQuestion2, tvQuestion3;
    private EditText edAnswer1, edAnswer2, edAnswer3;
    /**
     * data holds the user's stored questions and stays null until safeQuestionAction succeeds;
     * data1 holds the selectable catalog and starts empty, so tapping a row before
     * questionListAction succeeds opens an empty list.
     */
    private List<SettingQuestionObject> data,data1 = new ArrayList<SettingQuestionObject>();
    /**
     * Besides marking stored questions, this flag chooses which request checkQuestion sends and
     * which mode setView draws.
     */
    private boolean isSetQuestion; //true为已经设置过密保问题
    /**
     * Per-slot lists filtered from data1, null until their row is first tapped; checkQuestion
     * reads them only once every slot has left the placeholder text, which only a picker callback
     * does, so they are set by then.
     */
    private List<SettingQuestionObject> bean1,bean2,bean3;
    /**
     * These positions index bean1, bean2 and bean3, not data1, and stay 0 until a row is picked.
     */
    private int index1=0,index2=0,index3=0; //点击位置

    /**
     * Opens this screen with no extras; all input comes from SPUtil and the server.
     */
    public static void startActivity(Context context) {
        ActivityUtil.startActivity(context, SettingQuestionActivity.class);
    }


    @Override
    protected int setLayout() {
        return R.layout.activity_setting_question;
    }

    /**
     * Binds the views and routes taps on the three question rows and the main button to onClick;
     * the title bar's left area closes the screen.
     */
    @Override
    protected void initView() {
        //设置标题
        TitleBarHolder titleBarHolder = new TitleBarHolder(mActivity);
        titleBarHolder.mTitle.setText(R.string.setting_question);
        titleBarHolder.titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });

        btnCheckQuestion = (Button) findViewById(R.id.btn_check_question);
        rlSelect1 = (PercentRelativeLayout) findViewById(R.id.rl_select1);
        rlSelect2 = (PercentRelativeLayout) findViewById(R.id.rl_select2);
        rlSelect3 = (PercentRelativeLayout) findViewById(R.id.rl_select3);
        tvQuestion1 = (TextView) findViewById(R.id.tv_text1);
        tvQuestion2 = (TextView) findViewById(R.id.tv_text2);
        tvQuestion3 = (TextView) findViewById(R.id.tv_text3);
        edAnswer1 = (EditText) findViewById(R.id.et_answer1);
        edAnswer2 = (EditText) findViewById(R.id.et_answer2);
        edAnswer3 = (EditText) findViewById(R.id.et_answer3);

        rlSelect1.setOnClickListener(this);
        rlSelect2.setOnClickListener(this);
        rlSelect3.setOnClickListener(this);
        btnCheckQuestion.setOnClickListener(this);
    }

    /**
     * The parameter isSetQuestion shadows the field, so the log line prints the field while the
     * branch uses the argument. Verification mode expects data to hold at least three entries
     * whenever it is non-empty.
     */
    private void setView(List<SettingQuestionObject> data, boolean isSetQuestion) {
        LogUtil.d(TAG, "isSetQuestion>>>setView()" + this.isSetQuestion );
        if (isSetQuestion) {
            btnCheckQuestion.setText(R.string.register1_btn_next);
            if (data != null && data.size() > 0) {
                tvQuestion1.setText(data.get(0).getQuestion());
                tvQuestion2.setText(data.get(1).getQuestion());
                tvQuestion3.setText(data.get(2).getQuestion());
            }
            //设置点击事件不可选
            rlSelect1.setEnabled(false);
            rlSelect2.setEnabled(false);
            rlSelect3.setEnabled(false);
        } else {
            btnCheckQuestion.setText(R.string.onlineShopping_filter_sure);
            // This placeholder string is also the sentinel that checkQuestion compares against to
            // detect a slot with no question chosen.
            tvQuestion1.setText(R.string.setting_question_empty);
            tvQuestion2.setText(R.string.setting_question_empty);
            tvQuestion3.setText(R.string.setting_question_empty);

            // Rows are re-enabled here because verification mode disables them and the same screen
            // switches to selection after a successful check.
            rlSelect1.setEnabled(true);
            rlSelect2.setEnabled(true);
            rlSelect3.setEnabled(true);
        }
        //清空答案
        edAnswer1.setText(null);
        edAnswer2.setText(null);
        edAnswer3.setText(null);
    }

    @Override
    protected void initData() {
        // The loading dialog stays up until safeQuestionAction hides it. When no questions are stored,
        // safeQuestionAction leaves it up and questionListAction hides it after the question list arrives.
        DialogUtil.showLoading(this);
        UserBiz.getSafeQuestion(this, SPUtil.getString("userId"),
                SPUtil.getString("sessionKey"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_select1) {
            // Slot 1 only offers questions whose questionType is "1", slot 2 only "2", and slot 3
            // only "3". data1 is filled only by questionListAction. The list is rebuilt on every click, so
            // index1 always refers to the newest list.
            bean1 = new ArrayList<SettingQuestionObject>();
            // Keeps data1's order, e.g. types ["1","2","1"] give bean1 = [entry 0, entry 2], so
            // picking row 1 sets index1 = 1, which is data1 entry 2.
            for (SettingQuestionObject bean : data1) {
                if ("1".equals(bean.getQuestionType())) {
                    bean1.add(bean);
                }
            }
            showList(SettingQuestionActivity.this, bean1, rlSelect1, new ClickCallBack() {
                @Override
                public void clickCallBack(int position) {
                    // The position is relative to bean1, the list this click just built.
                    index1=position;
                    tvQuestion1.setText(bean1.get(position).getQuestion());
                }
            });
        } else if (id == R.id.rl_select2) {
            bean2 = new ArrayList<SettingQuestionObject>();
            for (SettingQuestionObject bean : data1) {
                if ("2".equals(bean.getQuestionType())) {
                    bean2.add(bean);
                }
            }
            showList(SettingQuestionActivity.this, bean2, rlSelect1, new ClickCallBack() {
                @Override
                public void clickCallBack(int position) {
                    index2=position;
                    tvQuestion2.setText(bean2.get(position).getQuestion());
                }
            });
        } else if (id == R.id.rl_select3) {
            bean3 = new ArrayList<SettingQuestionObject>();
            for (SettingQuestionObject bean : data1) {
                if ("3".equals(bean.getQuestionType())) {
                    bean3.add(bean);
                }
            }
            showList(SettingQuestionActivity.this, bean3, rlSelect1, new ClickCallBack() {
                @Override
                public void clickCallBack(int position) {
                    index3=position;
                    tvQuestion3.setText(bean3.get(position).getQuestion());
                }
            });
        } else if (id == R.id.btn_check_question) {
            checkQuestion();
        }
    }


    /**
     * Empty answers are rejected in both modes before anything is sent, and trimming means answers
     * made only of spaces count as empty.
     */
    private void checkQuestion() {
        String answer1 = edAnswer1.getText().toString().trim();
        String answer2 = edAnswer2.getText().toString().trim();
        String answer3 = edAnswer3.getText().toString().trim();

        if (TextUtils.isEmpty(answer1) || TextUtils.isEmpty(answer2) || TextUtils.isEmpty(answer3)) {
            ToastUtil.showToast(this, R.string.setting_answer_empty);
            return;
        }
        if (isSetQuestion) {
            //已经设置过了，点击修改
            //验证密保问题
            List<SafeQuestion> arrayList = new ArrayList<>();
            SafeQuestion safeQuestion = new SafeQuestion();
            // Verification sends each stored entry's getQuestionId in stored order, while
            // selection mode sends the catalog entry's getId instead.
            safeQuestion.setQuestionId(data.get(0).getQuestionId());
            safeQuestion.setAnswer(answer1);
            arrayList.add(safeQuestion);
            safeQuestion = new SafeQuestion();
            safeQuestion.setQuestionId(data.get(1).getQuestionId());
            safeQuestion.setAnswer(answer2);
            arrayList.add(safeQuestion);
            safeQuestion = new SafeQuestion();
            safeQuestion.setQuestionId(data.get(2).getQuestionId());
            safeQuestion.setAnswer(answer3);
            arrayList.add(safeQuestion);
            UserBiz.checkSafeQuestion(this, SPUtil.getString("userId")
                    , SPUtil.getString("communityId"), SPUtil.getString("sessionKey")
                    , SPUtil.getString("account"), arrayList);
        } else {
            //设置密保问题
            if (tvQuestion1.getText().toString().equals(getResources().getString(R.string.setting_question_empty))  || tvQuestion2.getText().toString().equals(getResources().getString(R.string.setting_question_empty))
                    ||tvQuestion3.getText().toString().equals(getResources().getString(R.string.setting_question_empty))){
                // Reached when any slot still shows the placeholder from setView; the same string
                // is reused as the warning toast.
                ToastUtil.showToast(this,R.string.setting_question_empty);
                return;
            }
        //设置的密保问题不能重复
            if ( bean1.get(index1).getQuestion().equals(bean2.get(index2).getQuestion())
                    || bean2.get(index2).getQuestion().equals(bean3.get(index3).getQuestion())
                    ||bean3.get(index3).getQuestion().equals(bean1.get(index1).getQuestion()) ){
                // Compares question text rather than position, and the three pairwise checks cover
                // every pair, e.g. choices A, B, A trip the third check.
                ToastUtil.showToast(this,R.string.setting_question_same);
               return;
            }

        // The payload keeps slot order 1, 2, 3, with each answer paired to the catalog entry
        // picked for that slot.
        List<SafeQuestion> questions = new ArrayList<>();
        SafeQuestion question = new SafeQuestion();
        question.setAnswer(answer1);
        question.setQuestionId(bean1.get(index1).getId());
        questions.add(question);
        question = new SafeQuestion();
        question.setAnswer(answer2);
        question.setQuestionId(bean2.get(index2).getId());
        questions.add(question);
        question = new SafeQuestion();
        question.setAnswer(answer3);
        question.setQuestionId(bean3.get(index3).getId());
        questions.add(question);
        UserBiz.sendSafeQuestion(this, SPUtil.getString("userId"),
                SPUtil.getString("communityId"), SPUtil.getString("sessionKey"), SPUtil.getString("account"), questions);
        }
        // The mode flips as soon as the request is sent, before any response. checkSafeQuestionAction then sets it
        // explicitly from the result.
        isSetQuestion = !isSetQuestion;
        //显示加载框
        DialogUtil.showLoading(this);

    }

    /**
     * On a row tap, the caller's callback runs first; then every check flag in the list is cleared
     * and only the tapped row is marked before the dialog closes. The list holds the same objects
     * as data1, so a check mark stays on that question when the slot is reopened.
     */
    private void showList(Context context, final List<SettingQuestionObject> list, PercentRelativeLayout relativeLayout, final ClickCallBack callBack) {
        View view = getLayoutInflater().inflate(R.layout.layout_listview, null);

        final BottomDialog attributeDialog = new BottomDialog.Builder(context).setCustomView(view).build();
        attributeDialog.show();

        ImageView ivTog = (ImageView) view.findViewById(R.id.iv_tog);

        RecyclerView rvRecycleView = (RecyclerView) view.findViewById(R.id.rv_recycler);

        rvRecycleView.setLayoutManager(new LinearLayoutManager(context));
        final QuestionSelectAdapter adapter = new QuestionSelectAdapter(context, list);
        rvRecycleView.setAdapter(adapter);
        adapter.setOnItemClickCallBack(new QuestionSelectAdapter.OnItemClickCallBack() {
            @Override
            public void onItemClickCallBack(int position) {
                callBack.clickCallBack(position);
                for (SettingQuestionObject bean : list) {
                    bean.setCheck(false);
                }
                // Because flags are cleared across the whole list first, at most one row in this
                // slot's list is marked at a time.
                list.get(position).setCheck(true);
                adapter.notifyDataSetChanged();
                SystemClock.sleep(200);
                attributeDialog.dismiss();
            }

        });

        // Closing through this icon skips the callback, so the slot's index and text keep their
        // previous values.
        ivTog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attributeDialog.dismiss();
            }
        });
    }

    /**
     * Hides the loading dialog in both branches. On success, data1 is replaced and the screen
     * resets to selection mode with cleared answers; on failure, data1 keeps whatever it held
     * before.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "EVENTTAGS_USER_GetQuestionList")
    public Action1 questionListAction = new Action1<ResponseObject>() {
        @Override
        public void call(ResponseObject jsonData) {
            DialogUtil.hidengLoading();
            if ("1".equals(jsonData.getResultCode())) {
                data1 = JSON.parseArray(jsonData.getResultValue(), SettingQuestionObject.class);
                //检查数据,设置页面
                setView(null, false);
            } else {
                ToastUtil.showToast(SettingQuestionActivity.this, R.string.setting_question_error);
            }
        }
    };

    /**
     * Result of loading the user's stored questions. An empty list means none are set yet, so the
     * question list is requested and the loading dialog is left for questionListAction to close.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "eventTagsGetSafeQuestion")
    public Action1 safeQuestionAction = new Action1<ResponseObject>() {
        @Override
        public void call(ResponseObject jsonData) {
            if ("1".equals(jsonData.getResultCode())) {
                data = JSON.parseArray(jsonData.getResultValue(), SettingQuestionObject.class);

                if (data.size() == 0) { // 返回的密保问题为0的情况
                    //加载密保问题列表
                    UserBiz.getQuestionList(SettingQuestionActivity.this, SPUtil.getString("userId"),
                            SPUtil.getString("communityId"), SPUtil.getString("sessionKey"), SPUtil.getString("account"));
                } else {
                    DialogUtil.hidengLoading();
                    // Verification mode: the stored questions are shown read-only and the user
                    // must answer them before changing anything.
                    isSetQuestion = true;
                    setView(data, isSetQuestion);
                }
            } else {
                DialogUtil.hidengLoading();
                // On failure the loading dialog is closed here, because no further request
                // follows.
                ToastUtil.showToast(SettingQuestionActivity.this, R.string.networkError_tip2);
            }
        }
    };


    /**
     * Handles the verification result. On success the screen switches to selection mode and the
     * catalog is requested; the loading dialog is left up for questionListAction to close. On
     * failure the flag goes back to true, undoing the flip that checkQuestion made, so the next
     * press verifies again.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "eventTagsCheckSafeQuestion")
    public Action1 checkSafeQuestionAction = new Action1<ResponseObject>() {
        @Override
        public void call(ResponseObject jsonData) {
            if ("1".equals(jsonData.getResultCode())) {
                isSetQuestion = false;
                //加载密保问题列表
                UserBiz.getQuestionList(SettingQuestionActivity.this, SPUtil.getString("userId"),
                        SPUtil.getString("communityId"), SPUtil.getString("sessionKey"), SPUtil.getString("account"));
                // Redraws immediately with placeholders and enabled rows, before the catalog
                // arrives; until then the row pickers still use the old data1.
                setView(data, isSetQuestion);
            } else {
                DialogUtil.hidengLoading();
                isSetQuestion = true;
                // The server's own message is shown rather than a fixed string.
                ToastUtil.showToast(SettingQuestionActivity.this, jsonData.getResultMsg());
            }
        }
    };

    /**
     * The parameter named data shadows the stored-questions field inside this handler.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "eventTagsSendSafeQuestion")
    public Action1 sendSafeQuestionAction = new Action1<ResponseObject>() {
        @Override
        public void call(ResponseObject data) {
            DialogUtil.hidengLoading();
            if (data.getResultCode().equals("1")) {
                // On success only the dialog's button closes the screen; the user stays here until
                // it is pressed.
                DialogUtil.showOneDialog(SettingQuestionActivity.this,
                        getResources().getString(R.string.setting_question_ok),
                        mActivity.getResources().getString(R.string.onlineShopping_filter_sure),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
            } else {
                // Resets to selection mode after checkQuestion flipped the flag to true, so a
                // retry sends the new questions again rather than a verification.
                isSetQuestion = false;
                ToastUtil.showToast(mActivity, getString(R.string.changepsd1_vcode_errorTip));
            }
        }
    };

    /**
     * Receives the tapped position within the filtered list that was passed to showList.
     */
    public interface ClickCallBack {
        void clickCallBack(int position);
    }
}
