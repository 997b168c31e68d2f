/*
 * Handles scan results from the API 21+ BluetoothLeScanner. The first device whose name contains
 * "GMT" or "gmt" stops the scan, cancels discovery and is passed to connectionManager.connect,
 * with the found flag on BluetoothSearchConnect stopping a second connect when more results
 * arrive. A result without a device frees ConnectionState.busy and reports onDeviceDisconnected.
 */
package com.community.utils;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.community.connection.ConnectionState;

import java.util.List;

final class BleScanCallback extends ScanCallback {
    private BluetoothSearchConnect bluetoothSearch;

    BleScanCallback(BluetoothSearchConnect bluetoothSearch) {
        this.bluetoothSearch = bluetoothSearch;
    }

    @Override
    public final void onScanResult(int callbackType, ScanResult result) {
        final BluetoothDevice mDevice = result.getDevice();
        if (mDevice != null) {
            // Unnamed devices are ignored, so a lock that does not advertise a name is never
            // matched.
            if (mDevice.getName() != null && !mDevice.getName().equals("")) {
                if (mDevice.getName().contains("GMT") || mDevice.getName().contains("gmt")) {
                    // scanning is set only by startLeScan; otherwise the scanner is stopped with
                    // this callback itself.
                    if (bluetoothSearch.scanning) {// 4.0版本才会记住这个值
                        bluetoothSearch.leScanner.stopScan(bluetoothSearch.callback);
                        bluetoothSearch.scanning = false;
                    } else if (bluetoothSearch.leScanner != null) {
                        bluetoothSearch.leScanner.stopScan(this);
                    }
                    bluetoothSearch.bluetoothAdapter.cancelDiscovery();
                    // Checked after stopping the scan so every later match still stops scanning
                    // but never connects twice.
                    if (bluetoothSearch.found == 1) {
                        return;
                    }
                    bluetoothSearch.found = 1;
                    BluetoothDevice use_device = bluetoothSearch.bluetoothAdapter.getRemoteDevice(mDevice.getAddress());
                    // 保存一下发展的设备进行连接
                    bluetoothSearch.deviceName = use_device.getName();
                    // 10 is BluetoothDevice.BOND_NONE; an unpaired device gets a PIN handed to
                    // pairingHelper before connecting.
                    if (use_device.getBondState() == 10) {
                        bluetoothSearch.pairingHelper.setPin("0000");
                    }
                    // The outcome arrives later through ConnectHandler as state and failure
                    // messages.
                    bluetoothSearch.connectionManager.connect(use_device);
                }
            }
        } else {
            ConnectionState.busy = 0;
            bluetoothSearch.listener.onDeviceDisconnected();
        }
    }

    @Override
    public final void onBatchScanResults(List<ScanResult> results) {
        /*
         * results是搜索到的所有设备， 随着周围设备的不同，个数也不一样，
         * 同一时间返回的结果包含所有已搜索到的设备。
         */
    }

    @Override
    public final void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
    }
}
