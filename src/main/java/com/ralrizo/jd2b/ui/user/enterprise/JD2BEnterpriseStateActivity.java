/*
 * Shows the review result of an enterprise member application. A caller starts it through
 * startActivity with a state string, and initData reads it to show either the pass panel ("1") or
 * the not-passed panel ("3"); any other value leaves both panels hidden, as initView set them.
 * initData also asks UserBiz for the current apply state. The reply arrives on the main thread in
 * searchApplyStateAction, which fills in the not-passed reason and stores the server state in
 * CoreModel. The button's onClick reads the static state field to decide whether to reopen the
 * create form before closing.
 */
package com.ralrizo.jd2b.ui.user.enterprise;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.ralrizo.base.percent.PercentLinearLayout;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.Jd2bResponseObject;
import com.ralrizo.jd2b.biz.UserBiz;
import com.ralrizo.jd2b.common.BaseSwipeBackParentOnClickActivity;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.ralrizo.jd2b.domin.CoreModel;
import com.common.util.ActivityUtil;

import rx.functions.Action1;

/**
 * 企业会员注册，审核状态页
 */
public class JD2BEnterpriseStateActivity extends BaseSwipeBackParentOnClickActivity {

    private PercentLinearLayout llNoPass,llPass;
    private TextView tvDesc,tvStateSend;
    /**
     * Static, so every instance shares it. It is set in initData and read in onClick, so it holds
     * the value from the most recent initData run.
     */
    private static String state;


    /**
     * The state goes under the "state" key, which initData reads back with getStringExtra; "1"
     * selects the pass panel and "3" selects the not-passed panel.
     */
    public static void startActivity(Context context,String state){
        Bundle bundle = new Bundle();
        bundle.putString("state",state);

        ActivityUtil.startActivity(context, JD2BEnterpriseStateActivity.class,bundle);
    }

    @Override
    protected int getResourcesLayoutId() {
        return R.layout.jd2b_enterprise_state_activity;
    }

    @Override
    protected void initView() {
        TitleBarHolder mTitleBarHolder = new TitleBarHolder(mActivity);
        mTitleBarHolder.titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBarHolder.mTitle.setText("联盟购会员注册");

        tvStateSend = (TextView)findViewById(R.id.jd2b_tv_state_send);
        tvStateSend.setOnClickListener(this);

        llNoPass = (PercentLinearLayout)findViewById(R.id.jd2b_state_nopass);
        llPass = (PercentLinearLayout)findViewById(R.id.jd2b_state_pass);
        tvDesc = (TextView)findViewById(R.id.jd2b_nopass_desc);
        // Both panels start hidden so nothing shows until initData picks one from the state.
        llNoPass.setVisibility(View.GONE);
        llPass.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // Sent before the early return, so the response still reaches searchApplyStateAction when no state extra
        // was given. This tag must equal the @Subscriber tag on searchApplyStateAction.
        UserBiz.searchApplyState(mActivity,"UserTagsSearchApplyState");
        state = getIntent().getStringExtra("state");
        // A null or empty state leaves both panels hidden and the button text as the layout sets
        // it.
        if(TextUtils.isEmpty(state)){
            return;
        }

        if(state.equals("1")){
            llNoPass.setVisibility(View.GONE);
            llPass.setVisibility(View.VISIBLE);
            // For a passed application the button only closes the page, because onClick reopens
            // the form only for "3".
            tvStateSend.setText("返回");
        }else if(state.equals("3")){
            llNoPass.setVisibility(View.VISIBLE);
            llPass.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.jd2b_tv_state_send){
            // Putting the constant first lets a null state fall through to a plain finish. For "3"
            // the create form opens first and this page then closes.
            if("3".equals(state)){
                //重新提交申请
                JD2BCreateEnterpriseActivity.startActivity(this);
            }
            finish();
        }
    }

    /**
     * Runs on the main thread, so it can touch views directly. Replies whose code is not "0" are
     * ignored.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsSearchApplyState")
    public Action1 searchApplyStateAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject responseObject) {
            if(responseObject.getCode().equals("0")){
                JSONObject jsonObjects = JSON.parseObject(responseObject.getData());
                // This local state hides the static field, so the panels and the field keep the
                // intent value. Only CoreModel receives the server's state.
                String state = jsonObjects.getString("state");
                String unpassReason = jsonObjects.getString("unpassReason");

                tvDesc.setText(unpassReason);
                CoreModel.getInstance().setApplyState(state);
            }
        }
    };

}
