/*
 * Runs when openDoor's time_out elapses: stops the close timer, clears doorOpen so KeySender stops
 * flashing, and calls listener.onDate.
 */
package com.community.utils;

import java.util.TimerTask;

final class CloseTimerTask extends TimerTask {
    private DoorLock lock;

    CloseTimerTask(DoorLock lock) {
        this.lock = lock;
    }

    @Override
		public final void run() {

        this.lock.closeTimer.cancel();
        this.lock.closeTimer.purge();
        this.lock.doorOpen = false;
        this.lock.listener.onDate();

    }
}
