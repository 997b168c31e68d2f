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
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void close() {
        context.unregisterReceiver(receiver);
    }
}
