// Stand-in for the AndPermission library (com.yanzhenjie.permission), which no served version fits:
// only the members this app calls, on top of the platform permission API.
package com.yanzhenjie.permission;

import java.util.List;

/**
 * Result of a permission request.
 */
public interface PermissionListener {

    void onSucceed(int requestCode, List<String> grantPermissions);

    void onFailed(int requestCode, List<String> deniedPermissions);
}
