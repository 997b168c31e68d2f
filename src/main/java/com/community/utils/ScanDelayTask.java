package com.community.utils;

import android.os.Build;

import com.community.connection.ConnectionState;

import java.util.TimerTask;

/**
 * Ends a search after the time the caller gave: the scan stops and a new search may start. If no
 * lock was found, the listener hears onDeviceDisconnected.
 */
final class ScanDelayTask extends TimerTask {
    private final BluetoothSearchConnect bluetoothSearch;

    ScanDelayTask(BluetoothSearchConnect bluetoothSearch) {
        this.bluetoothSearch = bluetoothSearch;
    }

    @Override
    public final void run() {
        bluetoothSearch.scanTimer.cancel();
        bluetoothSearch.scanning = false;
        ConnectionState.busy = 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            bluetoothSearch.bluetoothAdapter.stopLeScan(bluetoothSearch.leScanCallback);
        } else {
            bluetoothSearch.leScanner.stopScan(bluetoothSearch.callback);
        }
        if (bluetoothSearch.found == 0) {
            bluetoothSearch.listener.onDeviceDisconnected();
        }
    }
}
