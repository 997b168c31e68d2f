// Stand-in for the AndPermission library (com.yanzhenjie.permission), which no served version fits:
// only the members this app calls, on top of the platform permission API.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A permission request built by {@link AndPermission#with(Activity)}. The answer goes to the
 * activity, which must be a {@link PermissionListener}: directly when everything is granted
 * already, else through its onRequestPermissionsResult and
 * {@link AndPermission#onRequestPermissionsResult}.
 */
public class Request implements Rationale {

    private final Activity activity;
    private int requestCode;
    private String[] permissions = new String[0];
    private RationaleListener rationaleListener;

    Request(Activity activity) {
        this.activity = activity;
    }

    public Request requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public Request permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public Request rationale(RationaleListener listener) {
        this.rationaleListener = listener;
        return this;
    }

    public void send() {
        List<String> denied = deniedPermissions();
        if (denied.isEmpty()) {
            if (activity instanceof PermissionListener) {
                ((PermissionListener) activity).onSucceed(requestCode, Arrays.asList(permissions));
            }
            return;
        }
        if (rationaleListener != null) {
            for (String permission : denied) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    rationaleListener.showRequestPermissionRationale(requestCode, this);
                    return;
                }
            }
        }
        resume();
    }

    @Override
    public void resume() {
        List<String> denied = deniedPermissions();
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
    }

    @Override
    public void cancel() {
        if (activity instanceof PermissionListener) {
            ((PermissionListener) activity).onFailed(requestCode, deniedPermissions());
        }
    }

    private List<String> deniedPermissions() {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!AndPermission.hasPermission(activity, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
