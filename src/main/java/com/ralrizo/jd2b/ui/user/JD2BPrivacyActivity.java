package com.ralrizo.jd2b.ui.user;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.common.BaseSwipeBackParentOnClickActivity;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.common.util.ActivityUtil;

/**
 *隐私协议
 */
public class JD2BPrivacyActivity extends BaseSwipeBackParentOnClickActivity{

    /**
     * Opens the privacy policy screen with no extras. Its content comes only from string
     * resources.
     */
    public static void startActivity(Context context){
        ActivityUtil.startActivity(context, JD2BPrivacyActivity.class);
    }
    private TextView jd2b_privacy_text;

    @Override
    protected int getResourcesLayoutId() {
        return R.layout.jd2b_privacy_policy;
    }

    @Override
    protected void initView() {
        initTitle();
        jd2b_privacy_text=findViewById(R.id.jd2b_privacy_text);
    }

    /**
     * Sets the title bar text. Tapping the bar's left area closes the screen.
     */
    private  void initTitle(){
        TitleBarHolder titleBarHolder=new TitleBarHolder(mActivity);
        titleBarHolder.mTitle.setText(mActivity.getResources().getString(R.string.jd2b_privacy_policy));
        titleBarHolder.titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The policy is a single string resource, shown as plain text with no links or styling.
        String privacyContent=mActivity.getResources().getString(R.string.jd2b_privacy_content);
        jd2b_privacy_text.setText(privacyContent);
    }

    @Override
    public void onClick(View v) {

    }
}
