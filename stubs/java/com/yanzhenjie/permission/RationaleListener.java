// Stand-in for the AndPermission library (com.yanzhenjie.permission), which no served version fits:
// only the members this app calls, on top of the platform permission API.
package com.yanzhenjie.permission;

/**
 * Called instead of asking when the system says the user should first be told why.
 */
public interface RationaleListener {

    void showRequestPermissionRationale(int requestCode, Rationale rationale);
}
