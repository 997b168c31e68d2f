/*
 * Opens a secure or insecure RFCOMM server socket at construction, then loops on blocking accept
 * calls, passing each incoming socket to the manager under the manager's lock. The loop ends when
 * the manager's state becomes 3 or accept fails, which closing the server socket through cancel
 * causes.
 */
package com.community.connection;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;

/**
 * Listens for an incoming RFCOMM connection while the manager is listening (state 1) and hands
 * it to the manager. A connection that arrives while the manager is idle or already connected
 * is closed.
 */
final class AcceptThread extends Thread {
    private final BluetoothServerSocket serverSocket;
    private final ConnectionManager manager;
    private final String socketType;

    AcceptThread(ConnectionManager manager, boolean secure) {
        this.manager = manager;
        socketType = secure ? "Secure" : "Insecure";
        BluetoothServerSocket tmp = null;
        try {
            // Each variant registers its own service name and UUID.
            if (secure) {
                tmp = manager.adapter.listenUsingRfcommWithServiceRecord("SecureAccept", ConnectionManager.SECURE_UUID);
            } else {
                tmp = manager.adapter.listenUsingInsecureRfcommWithServiceRecord("InsecureAccept", ConnectionManager.SPP_UUID);
            }
        } catch (IOException e) {
        }
        serverSocket = tmp;
    }

    @Override
    public final void run() {
        setName("AcceptThread" + socketType);
        // The listen call failed in the constructor, so the thread ends at once.
        if (serverSocket == null) {
            return;
        }
        while (manager.getState() != 3) {
            BluetoothSocket socket;
            try {
                socket = serverSocket.accept();
            } catch (IOException e) {
                break;
            }
            // Holding the manager's lock keeps the state from changing between this check and the
            // handover.
            synchronized (manager) {
                switch (manager.getState()) {
                    case 1:
                    // An attempt under way (state 2) also takes the incoming socket.
                    case 2:
                        manager.connected(socket, socket.getRemoteDevice());
                        break;
                    default:
                        try {
                            socket.close();
                        } catch (IOException e) {
                        }
                        break;
                }
            }
        }
    }

    public final void cancel() {
        if (serverSocket == null) {
            return;
        }
        try {
            serverSocket.close();
        } catch (IOException e) {
        }
    }
}
