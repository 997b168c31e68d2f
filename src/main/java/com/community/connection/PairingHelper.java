package com.community.connection;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Answers the system's pairing requests with the PIN set by {@link #setPin(String)}, from
 * creation until {@link #close()}.
 */
public class PairingHelper {
    private final Context context;
    private String pin;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (pin == null) {
                return;
            }
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            device.setPin(pin.getBytes());
        }
    };

    public PairingHelper(Context context) {
        this.context = context;
        context.registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST));
        registered = true;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    /** Stops answering; BluetoothSearchConnect.onDestory may run again after onResume. */
    public void close() {
        if (registered) {
            registered = false;
            context.unregisterReceiver(receiver);
        }
    }
}
