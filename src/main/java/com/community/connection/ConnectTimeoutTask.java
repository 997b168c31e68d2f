package com.community.connection;

import java.util.TimerTask;

/**
 * Ends a connection attempt that is still under way when the timer fires: stopping the manager
 * reports the state change (0), which the handler treats as a failed connection.
 */
final class ConnectTimeoutTask extends TimerTask {
    private final ConnectionManager manager;

    ConnectTimeoutTask(ConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        manager.connectionTimer.cancel();
        if (manager.getState() == 2) {
            manager.stop();
        }
    }
}
