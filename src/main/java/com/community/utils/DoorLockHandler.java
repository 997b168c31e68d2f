/*
 * Clears doorOpen for any message it receives, so a running KeySender stops at its next check.
 */
package com.community.utils;

import android.os.Handler;
import android.os.Message;

final class DoorLockHandler extends Handler {
    private DoorLock lock;

    DoorLockHandler(DoorLock lock) {
        this.lock = lock;
    }

    @Override
    public final void handleMessage(Message msg) {
        lock.doorOpen = false;
    }
}
