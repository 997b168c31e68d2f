/*
 * Collects a company name, key and phone number and submits them with
 * UserBiz.affiliatedParentCompany. The send button is checked in onClick, which validates the
 * fields in the order name, key, phone. It stops at the first empty one with a toast, so the
 * request is sent only when all three are filled. The reply comes back on the main thread under
 * the "UserTagsAffiliatedParentCompany" tag: code "0" closes the screen, and any other code toasts
 * the server message so the user can edit and resend.
 */
package com.ralrizo.jd2b.ui.user.enterprise;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
 * 关联母公司
 *
 */

public class JD2BAffiliatedCompanyActivity extends BaseSwipeBackParentOnClickActivity {

    private EditText etName;
    private EditText etKey;
    private EditText etPhone;

    /**
     * Success closes this screen; on failure the screen stays open with the entered values.
     */
    @Subscriber(tag = "UserTagsAffiliatedParentCompany", mode = ThreadMode.MAIN)
    public Action1 affiliatedParentCompanyAction = new Action1<Jd2bResponseObject>() {
        @Override
        public void call(Jd2bResponseObject mo) {
            if (mo.getCode().equals("0")){
                finish();
            }else {
                ToastUtil.showToast(mActivity, mo.getMsg());
            }
        }
    };

    public static void startActivity(Context context){
        ActivityUtil.startActivity(context, JD2BAffiliatedCompanyActivity.class);
    }

    @Override
    protected int getResourcesLayoutId() {
        return R.layout.jd2b_affiliated_company_activity;
    }

    @Override
    protected void initView() {
        // The title bar's left area closes the screen without sending anything.
        TitleBarHolder mTitleBarHolder = new TitleBarHolder(mActivity);
        mTitleBarHolder.titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBarHolder.mTitle.setText("关联母公司");

        Button btSend = (Button) findViewById(R.id.jd2b_btn_send);
        // The activity itself handles the click, through onClick below.
        btSend.setOnClickListener(this);

        etPhone = (EditText) findViewById(R.id.jd2b_et_phone);
        etKey = (EditText) findViewById(R.id.jd2b_et_key);
        etName = (EditText) findViewById(R.id.jd2b_et_name);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.jd2b_btn_send) {
            // Values are trimmed, so a field holding only spaces counts as empty.
            String name = etName.getText().toString().trim();
            String key = etKey.getText().toString().trim();
            String phone = etPhone.getText().toString().trim();
            if (TextUtils.isEmpty(name)){
                ToastUtil.showToast(this, "请输入企业名称");
                return;
            }
            if (TextUtils.isEmpty(key)){
                ToastUtil.showToast(this, "请输入密钥");
                return;
            }
            if(TextUtils.isEmpty(phone)){
                ToastUtil.showToast(this, "请输入手机号");
                return;
            }
            // The screen stays open until the reply handler above sees code "0".
            UserBiz.affiliatedParentCompany(this, name, key, phone);
        }
    }
}
