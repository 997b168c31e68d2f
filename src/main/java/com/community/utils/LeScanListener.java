/*
 * Callback for the legacy LE scan used below API 21. It matches the first device whose name
 * contains "GMT" or "gmt", stops the scan, cancels discovery and connects it once, guarded by the
 * found flag. A callback without a device frees ConnectionState.busy, reports a disconnect and
 * calls startLeScan, which posts another 10-second timeout.
 */
package com.community.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.community.connection.ConnectionState;

final class LeScanListener implements BluetoothAdapter.LeScanCallback {
    private BluetoothSearchConnect bluetoothSearch;

    LeScanListener(BluetoothSearchConnect bluetoothSearch) {
        this.bluetoothSearch = bluetoothSearch;
    }

    @Override
    public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (device == null) {
            ConnectionState.busy = 0;
            this.bluetoothSearch.listener.onDeviceDisconnected();
            this.bluetoothSearch.startLeScan();
            return;
        }

        if (device.getName() != null && !device.getName().equals("")) {
            if (device.getName().contains("GMT") || device.getName().contains("gmt")) {
                // scanning is false once ScanTimeoutTask or an earlier match has stopped the scan,
                // so it is not stopped twice.
                if (bluetoothSearch.scanning) {// 4.0版本才会记住这个值
                    bluetoothSearch.bluetoothAdapter.stopLeScan(bluetoothSearch.leScanCallback);
                    bluetoothSearch.scanning = false;
                }
                bluetoothSearch.bluetoothAdapter.cancelDiscovery();
                if (bluetoothSearch.found == 1) {
                    return;
                }
                bluetoothSearch.found = 1;
                BluetoothDevice use_device = bluetoothSearch.bluetoothAdapter.getRemoteDevice(device.getAddress());
                // 保存一下发展的设备进行连接
                bluetoothSearch.deviceName = use_device.getName();
                // 10 is BluetoothDevice.BOND_NONE; an unpaired device gets a PIN handed to
                // pairingHelper before connecting.
                if (use_device.getBondState() == 10) {
                    bluetoothSearch.pairingHelper.setPin("0000");
                }
                bluetoothSearch.connectionManager.connect(use_device);
            }
        }

    }
}
