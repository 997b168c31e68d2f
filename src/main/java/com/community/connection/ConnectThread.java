/*
 * Opens an outgoing RFCOMM connection to one device on its own thread and hands the connected
 * socket to ConnectionManager.connected. The socket is created in the constructor with SPP_UUID;
 * run cancels discovery, blocks in connect and, on failure, closes the socket and posts message 5
 * unless ConnectionState.mode is 1. cancel closes the socket from another thread to abort a
 * blocking connect.
 */
package com.community.connection;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Message;

import java.io.IOException;

final class ConnectThread extends Thread {
    private final BluetoothSocket socket;
    private final BluetoothDevice device;
    private ConnectionManager manager;
    private String socketType;

    public ConnectThread(ConnectionManager manager, BluetoothDevice device) {
        this.manager = manager;
        this.device = device;
        socketType = "Secure";
        BluetoothSocket tmp = null;

        try {
            tmp = device.createRfcommSocketToServiceRecord(ConnectionManager.SPP_UUID);
        } catch (IOException e) {
        }
        // If creation failed the socket stays null, and run turns that into the same failure path
        // as a refused connection.
        socket = tmp;
    }

    public final void cancel() {
        if (socket == null) {
            return;
        }
        try {
            socket.close();
        } catch (IOException e) {
        }
    }

    @Override
    public final void run() {
        setName("ConnectThread" + socketType);
        // Discovery is stopped first because an ongoing discovery slows down the connect attempt.
        manager.adapter.cancelDiscovery();
        try {
            if (socket == null) {
                throw new IOException("Socket not created");
            }
            socket.connect();
        } catch (IOException e) {
            // Close the socket
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e2) {
            }

            // Message 5 is ConnectHandler's connection-failure case; with mode 1 the failure stays
            // silent.
            if (ConnectionState.mode != 1) {
                Message msg = manager.handler.obtainMessage(5);
                Bundle bundle = new Bundle();
                msg.setData(bundle);
                manager.handler.sendMessage(msg);
            }

            return;
        }
        // Reset the ConnectThread because we're done
        synchronized (manager) {
            manager.connectThread = null;
        }
        manager.connected(socket, device);
    }
}
