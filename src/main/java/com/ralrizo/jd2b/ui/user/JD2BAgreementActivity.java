/*
 * Shows the user agreement screen. A static starter launches it, initView sets up the title bar
 * and finds the text view, and initData fills that view with the agreement string resource.
 * initData relies on initView having run first, because it writes to the field that initView
 * assigns.
 */
package com.ralrizo.jd2b.ui.user;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.common.BaseSwipeBackParentOnClickActivity;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.common.util.ActivityUtil;

/**
 *用户协议
 */
public class JD2BAgreementActivity extends BaseSwipeBackParentOnClickActivity{

    public static void startActivity(Context context){
        ActivityUtil.startActivity(context, JD2BAgreementActivity.class);
    }
    private TextView jd2b_agreement_text;

    @Override
    protected int getResourcesLayoutId() {
        return R.layout.jd2b_user_agreement;
    }

    @Override
    protected void initView() {
        initTitle();
        jd2b_agreement_text=findViewById(R.id.jd2b_agreement_text);
    }

    /**
     * Tapping the title bar's left area calls finish(), which closes this screen the way a back
     * button would.
     */
    private  void initTitle(){
        TitleBarHolder titleBarHolder=new TitleBarHolder(mActivity);
        titleBarHolder.mTitle.setText(mActivity.getResources().getString(R.string.jd2b_user_agreement));
        titleBarHolder.titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        String agreementContent=mActivity.getResources().getString(R.string.jd2b_agreement_content);
        jd2b_agreement_text.setText(agreementContent);
    }

    @Override
    public void onClick(View v) {

    }
}
