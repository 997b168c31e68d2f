/*
 * Template activity on top of BaseSwipeBackActivity that requests camera and external-storage read
 * permissions through AndPermission every time it resumes. Its final onCreate sets the layout from
 * getResourcesLayoutId and then calls initView, initData and initEvent in that order. Grant
 * results come back through onRequestPermissionsResult to the PermissionListener methods, and a
 * permanent denial opens the settings dialog.
 */
package com.ralrizo.jd2b.common;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ralrizo.jd2b.R;
import com.ralrizo.jd2b.domin.Constant;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleDialog;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

public abstract class BasePermissionCameraActivity extends BaseSwipeBackActivity implements
        PermissionListener {

    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    protected abstract int getResourcesLayoutId();

    /**
     * Starts true and is set false only when the user cancels the rationale dialog; nothing here
     * sets it back.
     */
    protected boolean isPass = true;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResourcesLayoutId());
        initView();
        initData();
        initEvent();
    }

    protected void initView() {}

    protected void initData() {}

    protected void initEvent() {}

    /**
     * 申请相机和存储权限。
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Because the check runs on every resume, it runs again after returning from the settings
        // dialog or any other screen.
        check();
    }

    protected void check() {
        AndPermission.with(this)
                .requestCode(Constant.REQUEST_CODE_PERMISSIONS)
                .permission(PERMISSIONS)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        // mActivity was assigned in BaseSwipeBackActivity.onCreate, which has
                        // finished before any resume.
                        RationaleDialog rationaleDialog = AndPermission.rationaleDialog(BasePermissionCameraActivity.this.mActivity, rationale);
                        rationaleDialog.setNegativeButton(R.string.crop__cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                isPass = false;
                            }
                        });
                        rationaleDialog.show();
                    }
                })
                .send();
    }

    @Override
    public void onSucceed(int requestCode, List<String> grantedPermissions) {

    }

    @Override
    public void onFailed(int requestCode, List<String> deniedPermissions) {
        // 是否有不再提示并拒绝的权限。
        if (AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions)) {
            AndPermission.defaultSettingDialog(this, Constant.REQUEST_CODE_SETTING).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing this as the listener lets AndPermission route the outcome to onSucceed or
        // onFailed.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

}
