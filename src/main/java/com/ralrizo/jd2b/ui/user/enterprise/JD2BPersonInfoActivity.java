/*
 * Shows the platform service agreement for a person and registers the user when they tap agree.
 * onClick sends the request through UserBiz. personalRegistrationAction is subscribed on the main
 * thread to the "UserTagsPersonalRegistration" tag. It closes the page when the response code is
 * "0" and otherwise shows the server's message as a toast.
 */
package com.ralrizo.jd2b.ui.user.enterprise;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.bean.Jd2bResponseObject;
import com.ralrizo.jd2b.biz.UserBiz;
import com.ralrizo.jd2b.common.BaseSwipeBackParentOnClickActivity;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.common.util.ToastUtil;
import com.common.util.ActivityUtil;

import rx.functions.Action1;

/**
 * 个人信息页
 */
public class JD2BPersonInfoActivity extends BaseSwipeBackParentOnClickActivity {


    /**
     * Takes no extras, since the agreement text comes from the layout.
     */
    public static void startActivity(Context context){
        ActivityUtil.startActivity(context, JD2BPersonInfoActivity.class);
    }

    @Override
    protected int getResourcesLayoutId() {
        return R.layout.jd2b_person_info_activity;
    }

    @Override
    protected void initView() {
        // The title bar's left area works as back navigation and finishes the page.
        TitleBarHolder mTitleBarHolder = new TitleBarHolder(this);
        mTitleBarHolder.titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBarHolder.mTitle.setText("联盟购平台服务协议");

        TextView tvAgree = (TextView)findViewById(R.id.tv_agree);
        tvAgree.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_agree){
            // The result comes back in personalRegistrationAction through the "UserTagsPersonalRegistration" tag. The
            // page stays open until then.
            UserBiz.personalRegistration(this);
        }
    }

    /**
     * On a failed reply the page stays open, so the user can tap agree again after reading the
     * toast.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "UserTagsPersonalRegistration")
    public Action1 personalRegistrationAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject responseObject) {
            // Success is the string code "0"; every other code counts as failure and shows getMsg.
            if(responseObject.getCode().equals("0")){
                finish();
            }else {
                ToastUtil.showToast(JD2BPersonInfoActivity.this,responseObject.getMsg());
            }
        }
    };

}
