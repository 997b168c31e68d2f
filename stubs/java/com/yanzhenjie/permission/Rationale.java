// Stand-in for the AndPermission library (com.yanzhenjie.permission), which no served version fits:
// only the members this app calls, on top of the platform permission API.
package com.yanzhenjie.permission;

/**
 * A paused permission request, waiting for the user to read why it is needed.
 */
public interface Rationale {

    /** Goes on with the request. */
    void resume();

    /** Gives up the request; the listener gets onFailed. */
    void cancel();
}
