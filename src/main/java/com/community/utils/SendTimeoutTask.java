package com.community.utils;

import com.community.connection.ConnectionState;

import java.util.TimerTask;

/**
 * Runs a while after the data went to the lock. If the lock has not answered by then, the
 * connection is stopped, which the handler reports as "fail".
 */
final class SendTimeoutTask extends TimerTask {
    private final BluetoothSearchConnect bluetoothSearch;

    SendTimeoutTask(BluetoothSearchConnect bluetoothSearch) {
        this.bluetoothSearch = bluetoothSearch;
    }

    @Override
    public final void run() {
        bluetoothSearch.sendTimer.cancel();
        if (ConnectionState.mode != 1) {
            bluetoothSearch.connectionManager.stop();
        }
    }
}
