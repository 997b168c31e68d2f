/*
 * Settings screen with rows for password change, about, version check, phone change, security
 * questions and logout. initData reads the isLast extra to style the version row and asks UserBiz
 * for the user's saved security questions. The answer reaches safeQuestionAction over the RxBus
 * tag "eventTagsGetSafeQuestion" and sets the setting flag. That flag decides whether the question
 * row opens the setup screen or just shows a toast. A second subscriber, systemCanUpdateAction,
 * turns an update response into updateObject and runs checkUpdateApp, which compares versions and
 * may offer a download. Logout clears the stored password state, opens login and posts a logout
 * event before closing this screen.
 */
package com.ralrizo.set;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.ralrizo.base.RxBus.RxBus;
import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.ralrizo.login.ChangePsdActivity;
import com.ralrizo.login.CheckIdentityActivity;
import com.ralrizo.login.LoginActivity;
import com.ralrizo.login.R;
import com.ralrizo.model.SettingQuestionObject;
import com.common.base.BaseSwipeBackActivity;
import com.common.request.SystemBiz;
import com.common.request.UserBiz;
import com.common.request.response.ResponseObject;
import com.common.request.response.UpdateObject;
import com.common.ui.dialog.DialogUtil;
import com.ralrizo.jd2b.common.TitleBarHolder;
import com.common.util.ActivityUtil;
import com.common.util.DownAppUtil;
import com.common.util.LoginUtil;
import com.common.util.SPUtil;
import com.common.util.StringUtil;
import com.common.util.SystemUtil;
import com.common.util.ToastUtil;
import com.tencent.bugly.beta.Beta;

import java.util.List;

import rx.functions.Action1;

public class SettingActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    /**
     * Filled only by systemCanUpdateAction; null makes checkUpdateApp show the current-version
     * hint.
     */
    private UpdateObject updateObject;
    /**
     * Read from the launch extras; it stays false when the extra is absent.
     */
    private boolean isLast = false;
    /**
     * Becomes true once the security question list comes back non-empty. Until then, a tap on the
     * question row opens the setup screen.
     */
    private boolean setting;

    public static void startActivity(Context context, boolean isLast) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLast", isLast);
        ActivityUtil.startActivity(context, SettingActivity.class, bundle);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        TitleBarHolder titleBarHolder = new TitleBarHolder(this);
        titleBarHolder.mTitle.setText(getString(R.string.setting_title));
        titleBarHolder.titleLeftRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        findViewById(R.id.setting_changepsdRL).setOnClickListener(this);
        findViewById(R.id.setting_agreementRL).setOnClickListener(this);
        findViewById(R.id.setting_curversionRL).setOnClickListener(this);
        findViewById(R.id.rl_change_phone).setOnClickListener(this);
        findViewById(R.id.rl_change_question).setOnClickListener(this);
        findViewById(R.id.setting_logoutBtn).setOnClickListener(this);

        TextView versionTV = (TextView) findViewById(R.id.setting_version);
        versionTV.setText("版本" + SystemUtil.getLocalVersionName(mActivity));
        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        tvVersion.setText(getString(R.string.app_name) + SystemUtil.getLocalVersionName(mActivity));
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The containsKey check keeps the false default when the caller passed a bundle
            // without this key.
            if (bundle.containsKey("isLast")) {
                isLast = bundle.getBoolean("isLast");
            }
        }
        TextView tvCheck = (TextView) findViewById(R.id.tv_setting_title);
        ImageView point = (ImageView) findViewById(R.id.iv_point_setting);
        // When isLast is false the dot is hidden; when true it is shown with the current-version
        // label.
        if (!isLast) {
            point.setVisibility(View.GONE);
            tvCheck.setText(getString(R.string.setting_curversion_check));
            tvCheck.setText("关于联盟购");
        } else {
            point.setVisibility(View.VISIBLE);
            tvCheck.setText(getString(R.string.setting_curversion));
        }

        //查询设置的问题列表
        UserBiz.getSafeQuestion(mActivity, SPUtil.getString("userId"), SPUtil.getString("sessionKey"));
    }

    /**
     * The loading dialog is hidden first for any result. Result code "1" parses resultValue into
     * an UpdateObject and checks it; any other code shows the network error toast.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "eventTagsSystemCanUpdate")
    public Action1 systemCanUpdateAction = new Action1<ResponseObject>() {
        @Override
        public void call(ResponseObject response) {
            DialogUtil.hidengLoading();
            if (response.getResultCode().equals("1")) {
                updateObject = JSON.parseObject(response.getResultValue(), UpdateObject.class);
                checkUpdateApp();
            } else {
                ToastUtil.showToast(mActivity, R.string.networkError_tip2);
            }
        }
    };

    @Subscriber(mode = ThreadMode.MAIN, tag = "eventTagsGetSafeQuestion")
    public Action1 safeQuestionAction = new Action1<ResponseObject>() {
        @Override
        public void call(ResponseObject responseObject) {
            // On "1" a non-empty list sets setting to true. An empty list leaves it as it was, and
            // other codes show a network error toast.
            if ("1".equals(responseObject.getResultCode())) {
                List<SettingQuestionObject> sQuestions = JSON.parseArray(responseObject.getResultValue(), SettingQuestionObject.class);
                if (sQuestions.size()!=0){
                    setting = true;
                }
            } else {
                ToastUtil.showToast(mActivity, R.string.networkError_tip2);
            }
        }
    };
    @Override
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == R.id.setting_changepsdRL) {//修改密码
            ChangePsdActivity.startActivity(mActivity);
        } else if (vid == R.id.setting_agreementRL) {//  关于联盟购
            AboutNewActivity.startActivity(mActivity);
        } else if (vid == R.id.setting_curversionRL) {//检查版本
            // This row hands the check to Bugly's Beta.checkUpgrade, not to checkUpdateApp.
            Beta.checkUpgrade();

        } else if (vid == R.id.setting_logoutBtn) {//退出
            loginOut();
        } else if (view.getId() == R.id.rl_change_phone) {// 切换手机号
            CheckIdentityActivity.startActivity(mActivity);

        } else if (view.getId() == R.id.rl_change_question) {// 设置密保问题
            // Questions already exist, so a toast is shown instead of the setup screen.
            if (setting){
                ToastUtil.showToast(mActivity, R.string.setting_set_success);
            }else {
                SettingQuestionActivity.startActivity(mActivity);
            }
            
        }
    }

    /**
     * 查询App版本
     */
    private void queryAppEditsion() {
        // The loading dialog shown here is hidden in systemCanUpdateAction when the reply arrives.
        DialogUtil.showLoading(mActivity);
        SystemBiz.queryAppEditsion(this, SPUtil.getString("userId"),
                SPUtil.getString("communityId"), SPUtil.getString("sessionKey"), getString(R.string.app_name),false);
    }

    /**
     * 检查更新 app
     */
    private void checkUpdateApp() {
        if (updateObject == null) {
            ToastUtil.showToast(mActivity, R.string.setting_curversion_hint);
            return;
        }

        String localVersion = SystemUtil.getLocalVersionName(mActivity);
        LogUtils.i("", "call: 本地版本号：  " + localVersion);
        String versionNo = updateObject.getVersionNo();
        LogUtils.i("", "call: 网络版本号：  " + versionNo);
        final String updateUrl = updateObject.getPackageUrl();
        // An empty remote version, or one equal to the local string, means there is nothing to
        // offer. Example: local "2.1.0" and remote "2.1.0" give the hint and return.
        if (TextUtils.isEmpty(versionNo) || localVersion.equals(versionNo)) {
            ToastUtil.showToast(mActivity, R.string.setting_curversion_hint);
            return;
        }

        // A missing download URL, or DownAppUtil.updateApp returning false for the pair, also ends
        // with the hint. Example: local "2.1.0" and remote "2.2.0" pass the equality check, and
        // the outcome then rests on updateApp.
        if (StringUtil.isEmpty(updateUrl) || !DownAppUtil.updateApp(localVersion, versionNo)) {
            ToastUtil.showToast(mActivity, R.string.setting_curversion_hint);
            return;
        }

        // The dialog shows the remote version, caption and force flag. Its confirm click downloads
        // the APK from updateUrl, with the app name passed for both text arguments.
        DialogUtil.showUpdateDialog(mActivity, updateObject.getVersionNo(), updateObject.getCaption(), updateObject.isForce(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownAppUtil.downloadAPK(mActivity, updateUrl, mActivity.getString(R.string.app_name), mActivity.getString(R.string.app_name));
            }
        });
    }


    /**
     * 退出
     */
    private void loginOut() {
        if (mActivity == null) {
            return;
        }
        // The saved password and isFillPsd are cleared before LoginUtil.loginOut runs.
        SPUtil.put("psd", "");
        SPUtil.put("isFillPsd", false);
        LoginUtil.loginOut(mActivity);
        // 退出
        LoginActivity.startActivity(mActivity);
        // Posts "eventTagsUserLogout" with an empty payload after login is started so other
        // subscribers can react, then finishes this screen.
        RxBus.getInstance().post("", "eventTagsUserLogout");
        finish();
    }
}
