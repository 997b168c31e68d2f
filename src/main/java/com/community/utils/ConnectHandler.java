/*
 * Turns ConnectionManager and connection-thread messages into listener callbacks and the single
 * data exchange with the lock. what 1 carries the manager state in arg1: 0 or 1 reports "fail", 2
 * reports "connect", and 3 reports "sendData", writes pendingData and arms a 1-second
 * SendTimeoutTask. what 2 is the lock's reply and reports "success" or "dataError"; what 5 is a
 * failure that frees ConnectionState.busy and reports onDeviceDisconnected; what 6 only cancels
 * timers, and 3 and 4 are ignored.
 */
package com.community.utils;

import android.os.Handler;
import android.os.Message;

import com.community.connection.ConnectionState;

import java.util.Timer;

final class ConnectHandler extends Handler {
    private BluetoothSearchConnect bluetoothSearch;

    ConnectHandler(BluetoothSearchConnect bluetoothSearch) {
        this.bluetoothSearch = bluetoothSearch;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                switch (msg.arg1) { // 链接服务状态的改变
                    case 0:
                    case 1: {
                        ConnectionState.busy = 0; // 设置成非忙
                        // No failure is reported before a device was chosen, which leaves
                        // deviceName null, or when it holds the text "null".
                        if (bluetoothSearch.deviceName != null && !bluetoothSearch.deviceName.equals("null")) {
                            String reason = "fail";
                            this.bluetoothSearch.listener.onDeviceConnectedState(reason, this.bluetoothSearch.deviceName);
                            if (bluetoothSearch.sendTimer != null) {
                                bluetoothSearch.sendTimer.cancel();
                            }
                        }

                        break;
                    }
                    case 2: {
                        this.bluetoothSearch.listener.onDeviceConnectedState("connect", this.bluetoothSearch.deviceName);
                        break;
                    }

                    case 3: {
                        String reason = "sendData";
                        this.bluetoothSearch.listener.onDeviceConnectedState(reason, this.bluetoothSearch.deviceName);
                        // pendingData must be non-null here; onDeviceFound sets it before any scan
                        // starts.
                        if (bluetoothSearch.pendingData.length() > 0) {
                            // 发送需要的数据
                            byte[] send = bluetoothSearch.pendingData.getBytes();
                            bluetoothSearch.connectionManager.write(send);
                        } else {
                            // Empty data is reported as a second "null" callback after "sendData",
                            // and nothing is written.
                            reason = "null";
                            this.bluetoothSearch.listener.onDeviceConnectedState(reason, this.bluetoothSearch.deviceName);
                        }
                        bluetoothSearch.sendTimer = new Timer();// 如果发送失败的监听
                        // The timer is armed in both branches, and the reply and failure cases
                        // cancel it.
                        bluetoothSearch.sendTimer.schedule(new SendTimeoutTask(this.bluetoothSearch), 1000);
                        break;
                    }
                }

                break;
            case 3:
                break;
            case 2:
                byte[] readBuf = (byte[]) msg.obj;

                // arg1 is the byte count from ConnectedThread's read, so only the bytes received
                // in this read are decoded.
                String readMessage = new String(readBuf, 0, msg.arg1);

                // Mode 1 silences later state messages and turns a drop into message 6, so closing
                // after the reply reports neither "fail" nor a disconnect.
                ConnectionState.mode = 1;
                ConnectionState.busy = 0;
                // 搜索线程判断关闭
                if (bluetoothSearch.scanTimeoutTask != null) {
                    bluetoothSearch.scanTimeoutTask.cancel();
                }
                if (bluetoothSearch.scanTimer != null) {
                    bluetoothSearch.scanTimer.cancel();
                }
                // The reply only has to contain "ok": "ok\r\n" reports success, "err" reports
                // dataError.
                if (readMessage.contains("ok")) {
                    String reason = "success";
                    this.bluetoothSearch.listener.onDeviceSuccess(reason, this.bluetoothSearch.deviceName);
                } else {
                    String reason = "dataError";
                    this.bluetoothSearch.listener.onDeviceSuccess(reason, this.bluetoothSearch.deviceName);
                }
                break;
            case 4:
                break;
            case 5:// 连接失败后
                ConnectionState.busy = 0; // 设置成非忙
                if (bluetoothSearch.sendTimer != null) {
                    bluetoothSearch.sendTimer.cancel();
                }
                // Cancelling this timer keeps ConnectTimeoutTask from also acting on an attempt
                // that already failed.
                if (this.bluetoothSearch.connectionManager.connectionTimer != null) {
                    bluetoothSearch.connectionManager.connectionTimer.cancel();
                }
                this.bluetoothSearch.listener.onDeviceDisconnected();

                break;
            case 6:

                if (bluetoothSearch.sendTimer != null) {
                    bluetoothSearch.sendTimer.cancel();
                }
                if (this.bluetoothSearch.connectionManager.connectionTimer != null) {
                    bluetoothSearch.connectionManager.connectionTimer.cancel();
                }
                break;

            default:
                break;
        }
    }
}
