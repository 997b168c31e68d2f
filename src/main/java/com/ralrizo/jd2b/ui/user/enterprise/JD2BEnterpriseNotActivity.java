/*
 * Enterprise info screen shown in place of the full one. It presents an explanatory notice with a
 * tappable hotline number and a single action. That action leads either to creating an enterprise
 * or to the screen showing the current application state.
 */
package com.ralrizo.jd2b.ui.user.enterprise;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.common.BaseSwipeBackParentOnClickActivity;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.ralrizo.jd2b.domin.CoreModel;
import com.common.util.ActivityUtil;

/**
 * Description : 用户中心-企业信息页
 */

public class JD2BEnterpriseNotActivity extends BaseSwipeBackParentOnClickActivity {

    private TextView tvTitle1;

    /**
     * Read from CoreModel in initData and used by onClick to choose the next screen.
     */
    private String applyState;

    public static void startActivity(Context context) {
        ActivityUtil.startActivity(context, JD2BEnterpriseNotActivity.class);
    }

    @Override
    protected int getResourcesLayoutId() {
        return R.layout.jd2b_enterprise_not_activity;
    }

    @Override
    protected void initView() {
        TitleBarHolder titleBarHolder = new TitleBarHolder(mActivity);
        titleBarHolder.titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBarHolder.mTitle.setText("企业信息");

        ((TextView) findViewById(R.id.jd2b_person_send)).setOnClickListener(this);


        tvTitle1 = (TextView) findViewById(R.id.jd2b_title1);
        setNotice();
    }

    @Override
    protected void initData() {
        applyState = CoreModel.getInstance().getApplyState();
    }


    /**
     * The span covers characters 0 to 12 of the 12-character number, so the whole number appended
     * after the notice is tappable. LinkMovementMethod is needed for the TextView to pass taps to
     * the URLSpan.
     */
    private void setNotice() {
        SpannableString spannableString = new SpannableString("4000-123-456");
        spannableString.setSpan(new URLSpan("tel:4000-123-456"), 0, 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvTitle1.setText(" 帐号采购额度是为解决企业预算控制难题而上线的功能，成为企业会员即可针对下属部门进行采购预算控制，咨询热线");
        tvTitle1.append(spannableString);
        tvTitle1.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.jd2b_person_send) {
            // applyState "4" opens the create-enterprise form; any other value opens the state
            // screen, which is given the same value.
            if (applyState.equals("4")) {
                JD2BCreateEnterpriseActivity.startActivity(mActivity);
            } else {
                JD2BEnterpriseStateActivity.startActivity(mActivity, applyState);
            }

        }
    }
}
