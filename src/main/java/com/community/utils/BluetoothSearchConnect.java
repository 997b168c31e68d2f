/*
 * Singleton front end for finding a lock over Bluetooth LE and sending it data. getInstance
 * re-initialises the shared instance on each call, switching Bluetooth on if needed and creating a
 * ConnectionManager whose messages go to ConnectHandler. onDeviceFound stores the data to send,
 * claims ConnectionState.busy, optionally schedules ScanDelayTask and starts the legacy LE scan
 * below API 21 or BluetoothLeScanner otherwise. LeScanListener or BleScanCallback then connect to
 * the first matching device, and ConnectHandler writes pendingData once connected. Fields are
 * package-private because those callback classes read and update them directly; onDestory tears
 * everything down and onResume restarts listening.
 */
package com.community.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.community.connection.ConnectionManager;
import com.community.connection.ConnectionState;
import com.community.connection.PairingHelper;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class BluetoothSearchConnect {
    static {
        UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    }

    BluetoothAdapter bluetoothAdapter = null;
    String deviceName;
    private BluetoothManager bluetoothManager;
    ConnectionManager connectionManager = null;
    int found = 0;
    Timer scanTimer;
    TimerTask scanTimeoutTask;
    Timer sendTimer;
    boolean scanning;
    OnDoorLockListener listener;
    String pendingData;
    private Context context;
    PairingHelper pairingHelper;
    private Handler handler;
    private Handler connectHandler = new ConnectHandler(this);// 蓝牙连接的handler
    BluetoothLeScanner leScanner;
    public ScanCallback callback;
    BluetoothAdapter.LeScanCallback leScanCallback = new LeScanListener(this);

    /**
     * 获取操作蓝牙类的实例
     */
    public static BluetoothSearchConnect getInstance(Context context, OnDoorLockListener listener) {
        // Each call replaces the context and listener seen by every callback and handler sharing
        // the instance.
        return Holder.instance.init(context, listener);
    }

    private BluetoothSearchConnect init(Context context, OnDoorLockListener listener) {
        this.listener = listener;
        this.context = context;
        this.handler = new Handler();

        // 初始化适配器
        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        // 初始化蓝牙适配器
        bluetoothAdapter = ((BluetoothManager) context.getSystemService(
                Context.BLUETOOTH_SERVICE)).getAdapter();
        // 确保蓝牙可用，并且开启了
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            // 如果没开启，自动开启它
            boolean enabling = bluetoothAdapter.enable();

            // Blocks the calling thread, polling every 100 ms until the adapter reports enabled;
            // it gives up if enable() returned false, and on interrupt restores the flag and stops
            // waiting.
            while (enabling && !bluetoothAdapter.isEnabled()) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }

            // 初始化蓝牙聊天会话
            createConnectionManager();
        } else {
            // 初始化蓝牙聊天会话

            if (connectionManager != null) {
            } else {
                // With Bluetooth already on, an existing manager and its threads are kept; after
                // switching Bluetooth on a new one is always made.
                createConnectionManager();
            }
        }



        pairingHelper = new PairingHelper(context);
        return this;

    }





    public void example() {
    }

    final void startLeScan() {

        // The 10-second ScanTimeoutTask is posted on handler, so onDestory's
        // removeCallbacksAndMessages also cancels it.
        handler.postDelayed(new ScanTimeoutTask(this), 10000L);
        scanning = true;
        bluetoothAdapter.startLeScan(leScanCallback);

    }


    // 开启线程
    private void createConnectionManager() {
        connectionManager = new ConnectionManager(connectHandler);
    }

    /**
     * 启动查找蓝牙，在不使用此方法后，一定要手动释放{@link #onDestory()}
     *
     * @param timeOut   0 我想一直查找 传入其他搜索时间以毫秒为单位
     * @param pendingdate 发送给蓝牙设备的数据
     */
    public void onDeviceFound(int timeOut, String pendingdate) {

        // Stored before the busy check, so a call made during a search still replaces the data
        // ConnectHandler will send.
        this.pendingData = pendingdate;
        // 如果连接是busy的，那就退出，不要做任何事
        if (ConnectionState.busy != 0) {
            // A second call while a search or connection is in progress changes nothing else.
            return;
        }
        // Reset so the scan callbacks will accept and connect the next matching device.
        found = 0;

        // 用户要我们开始搜索
        ConnectionState.busy = 1;

        // 确保蓝牙可用且上
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {

            // 如果没开启，自动开启它
            boolean enabling = bluetoothAdapter.enable();
            while (enabling && !bluetoothAdapter.isEnabled()) {
                // delay
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }

            // 初始化蓝牙聊天会话
            bluetoothAdapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
            // busy is cleared again on these paths, so another call can start a search while this
            // one continues.
            ConnectionState.busy = 0;
            createConnectionManager();
        } else {
            // 检查线程存在与否
            if (connectionManager == null) {
                bluetoothAdapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
                ConnectionState.busy = 0;
                createConnectionManager();
            }
        }

        // 指示我们不在多个蓝牙操作的线程中
        ConnectionState.mode = 0;
        // 蓝牙搜索
        if (timeOut != 0) { // 设置为0一直搜索
            // Cancelling the earlier timer and task keeps only the newest timeout alive.
            if (this.scanTimer != null) {// 取消之前的搜索计时
                this.scanTimer.cancel();
                this.scanTimer = null;
            }
            if (this.scanTimeoutTask != null) {
                this.scanTimeoutTask.cancel();
                this.scanTimeoutTask = null;
            }

            this.scanTimer = new Timer();
            this.scanTimeoutTask = new ScanDelayTask(this);
            // timeOut is in milliseconds: 15000 runs ScanDelayTask 15 s later on the timer's own
            // thread.
            this.scanTimer.schedule(this.scanTimeoutTask, timeOut);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            startLeScan();
        } else {// 5.0版本
            leScanner = bluetoothAdapter.getBluetoothLeScanner();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                if (callback == null) {
                    callback = new BleScanCallback(this);
                }
            }
            // Stopping first keeps an earlier scan registered with the same callback from running
            // alongside the new one.
            leScanner.stopScan(callback);
            leScanner.startScan(callback);

        }

    }

    /**
     * 如果你不再读取数据，请一定要调用
     */
    public void onDestory() {
        // Stopping the manager first closes sockets and threads before the scans and timers are
        // cleared.
        if (connectionManager != null) {
            // 释放蓝牙聊天服务
            connectionManager.stop();
        }

        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
        if (leScanner != null && callback != null) {
            leScanner.stopScan(callback);
        }
        scanning = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (this.pairingHelper != null) {
            this.pairingHelper.close();
        }
        if (this.scanTimer != null) {
            this.scanTimer.cancel();
            this.scanTimer = null;
        }
        if (this.scanTimeoutTask != null) {
            this.scanTimeoutTask.cancel();
            this.scanTimeoutTask = null;
        }
    }

    /**
     * 如果ondestory被调用，并且您希望再次进入此界面，请调用此方法。
     */
    public void onResume() {
        if (this.connectionManager != null) { // 开启线程
            // Only state 0, reached through stop, restarts listening; a live connection is left
            // alone.
            if (this.connectionManager.getState() == 0) {
                this.connectionManager.start();
            }
        }
    }
}
