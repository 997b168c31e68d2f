package com.community.utils;

/**
 * Callbacks of the door-lock library to the host app.
 */
public interface OnDoorLockListener {
    /**
     * The door was opened with a time limit and the time is up.
     */
    void onDate();

    /**
     * The connection to the lock changed: reason is "connect", "sendData", "null" (nothing to
     * send) or "fail".
     */
    void onDeviceConnectedState(String reason, String deviceName);

    /**
     * The search or the connection failed.
     */
    void onDeviceDisconnected();

    /**
     * The lock answered: reason is "success" or "dataError".
     */
    void onDeviceSuccess(String reason, String deviceName);
}
