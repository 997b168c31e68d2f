/*
 * Posted by startLeScan to run after 10 s: ends the legacy LE scan, marks it stopped and frees
 * ConnectionState.busy so onDeviceFound can start a new search.
 */
package com.community.utils;

import com.community.connection.ConnectionState;

final class ScanTimeoutTask implements Runnable {
    private BluetoothSearchConnect bluetoothSearch;

    ScanTimeoutTask(BluetoothSearchConnect bluetoothSearch) {
        this.bluetoothSearch = bluetoothSearch;
    }

    @Override
    public final void run() {
        this.bluetoothSearch.scanning = false;
        ConnectionState.busy = 0;
        this.bluetoothSearch.bluetoothAdapter.stopLeScan(bluetoothSearch.leScanCallback);
    }
}
