/*
 * Splash screen that makes sure storage and phone-state permissions are granted, then sends the
 * user on to the guide, login or main screen. Each onResume may call addPermission, which either
 * routes at once through allPermissionsGranted or asks AndPermission for the permissions.
 * AndPermission's answer comes back through onRequestPermissionsResult into onSucceed or onFailed.
 * A logged-in user with a network first has the token refreshed, and the reply arrives over RxBus
 * in refreshTokenAction, which does the final routing. Every route finishes this activity.
 */
package com.ralrizo.login;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.ralrizo.base.RxBus.RxBus;
import com.ralrizo.base.RxBus.ThreadMode;
import com.ralrizo.base.RxBus.annotation.Subscriber;
import com.common.request.SystemBiz;
import com.common.request.response.NewResponseObject;
import com.common.route.ActUtil;
import com.common.ui.util.StatusBarCompat;
import com.common.util.LogUtil;
import com.common.util.NetWorkUtil;
import com.common.util.SPUtil;
import com.common.util.ToastUtil;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.yanzhenjie.permission.SettingDialog;

import java.util.List;

import rx.functions.Action1;
import com.ralrizo.jd2b.domin.Constant;

public class WelcomeActivity extends AppCompatActivity implements PermissionListener {
    /**
     * Both permissions are checked as one set, so routing goes ahead only when every entry is
     * granted.
     */
    final static String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};
    private final String TAG = "WelcomeActivity";
    /**
     * Set to 0 means the next onResume checks permissions. onPause sets it to 1 and onStop resets
     * it to 0. A pause-resume without a stop, such as a dialog over this screen, does not trigger
     * a new request, while coming back from another screen does.
     */
    private int permissionCode = 0;
    /**
     * Counts refusals seen in onFailed for the whole life of this activity and is never reset.
     */
    private int permissionCount = 0;
    private Activity mActivity = null;

    /**
     * Runs on the main thread for the "eventTagsRefreshToken" tag, after SystemBiz.refreshToken.
     * Code "0" stores the new token and opens the main screen. Any other code, or a null response,
     * clears userId and falls back to login.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "eventTagsRefreshToken")
    public Action1 refreshTokenAction = new Action1<NewResponseObject>() {
        @Override
        public void call(NewResponseObject responseObject) {
            if (null != responseObject) {
                LogUtil.i(TAG, "获取到了 一应生活sdk 刷新token " + responseObject.getCode());
            }
            if (null != responseObject && "0".equals(responseObject.getCode())) {
                SPUtil.put("token", responseObject.getToken());
                gotoMainActivity();
            } else {
                SPUtil.put("userId", "");
                gotoLoginActivity();
            }
        }
    };

    private void gotoGlideActivity(){
        GlideActivity.startActivity(mActivity);
        mActivity.finish();
    }
    private void gotoLoginActivity() {
        LoginActivity.startActivity(mActivity);
        mActivity.finish();
    }

    /**
     * The main screen is started by its route name through ActUtil, not by its class.
     */
    private void gotoMainActivity() {
        ActUtil.startActivity("JD2BMainActivity", mActivity);
        mActivity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideBottomUIMenu();
        setContentView(R.layout.activity_welcome);
        mActivity = this;
        StatusBarCompat.compat(this);
        // Registering lets refreshTokenAction receive events; it is paired with unRegister in
        // onDestroy.
        RxBus.getInstance().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i(TAG, " onResume() ");
        if (permissionCode == 0) {
            addPermission();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i(TAG, "----onPause()----");
        permissionCode = 1;
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.i(TAG, "----onStop()----");
        permissionCode = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unRegister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant result to AndPermission, which then calls onSucceed or onFailed on this
        // listener.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * 隐藏虚拟按键
     */
    protected void hideBottomUIMenu() {
        // API 12 to 18 only hides the navigation bar. API 19 and up adds IMMERSIVE_STICKY, so a
        // swipe brings the bars back only for a moment. API 11 and below is left alone.
        if (android.os.Build.VERSION.SDK_INT > 11 && android.os.Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (android.os.Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    private void addPermission() {
        if (AndPermission.hasPermission(this, PERMISSIONS)) {
            LogUtil.i(TAG, "onResume: 有权限了....");
            allPermissionsGranted();
        } else {
            AndPermission.with(this)
                    .requestCode(Constant.REQUEST_CODE_PERMISSIONS)
                    .permission(PERMISSIONS)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int i, final Rationale rationale) {
                            // Shows the library's rationale dialog whenever AndPermission reports
                            // that one is due before asking again.
                            AndPermission.rationaleDialog(mActivity, rationale).show();
                        }
                    }).send();
        }
    }

    private void allPermissionsGranted() {
        // isFirst defaults to true, so a fresh install goes to the guide screen.
        boolean isFirst = SPUtil.getBoolean("isFirst",true);
        LogUtil.i(TAG,"allPermissionsGranted: 权限全部通过了"+isFirst);
        if (isFirst) {
            gotoGlideActivity();
        }else{
            if (SPUtil.getBoolean("isLogin")) {
                // With a network, the token is refreshed and routing waits for refreshTokenAction. Without
                // one, the stored token is used as is.
                if (NetWorkUtil.checkEnable(mActivity)) {
                    SystemBiz.refreshToken(mActivity);
                } else {
                    gotoMainActivity();
                }
            } else {
                gotoLoginActivity();
            }
        }

    }

    @Override
    public void onSucceed(int requestCode, List<String> grantedPermissions) {
        LogUtil.i(TAG, "权限申请成功 onSucceed() ");
        allPermissionsGranted();
    }

    @Override
    public void onFailed(int requestCode, List<String> deniedPermissions) {
        LogUtil.i(TAG, "权限申请失败 onFailed() ");
        // 权限申请失败回调。
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            final SettingDialog dialog = AndPermission.defaultSettingDialog(mActivity, 101);
            if (dialog != null) {
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastUtil.showShort(mActivity, "您取消了申请权限");
                        // Example: the first refusal makes the count 1 and the request is retried,
                        // the second makes it 2 and it is retried, the third makes it 3 and no
                        // further request is made from here.
                        permissionCount++;
                        if(permissionCount<3) {
                            addPermission();
                        }
                    }
                });
                dialog.show();
            }
        } else {
            ToastUtil.showShort(mActivity, "您取消了申请权限");
            permissionCount++;
            if(permissionCount<3) {
                addPermission();
            }
        }
    }
}
