/*
 * Owns an open Bluetooth socket after ConnectionManager.connected starts it. run loops on blocking
 * reads of up to 1024 bytes and posts each chunk as message 2 with the byte count in arg1; write
 * is called from ConnectionManager.write on the caller's thread and echoes the sent bytes as
 * message 3. When a read fails, run posts message 5, or 6 when ConnectionState.mode is 1, and
 * ends; cancel closes the socket, which makes a blocked read throw and so also ends run.
 */
package com.community.connection;

import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class ConnectedThread extends Thread {
    private final BluetoothSocket socket;
    private final InputStream inputStream;
    private final OutputStream outputStream;
    private ConnectionManager manager;

    public ConnectedThread(ConnectionManager manager, BluetoothSocket socket) {
        this.manager = manager;
        this.socket = socket;
        InputStream tmpIn = null;
        OutputStream tmpOut = null;

        try {
            tmpIn = socket.getInputStream();
            tmpOut = socket.getOutputStream();
        } catch (IOException e) {
        }

        // Either stream stays null if fetching it failed; write and run then take their exception
        // paths.
        inputStream = tmpIn;
        outputStream = tmpOut;
    }

    public final void cancel() {
        try {
            socket.close();
        } catch (IOException e) {
        }
    }

    public final void write(byte[] buffer) {
        try {
            // A missing stream or a failed write is swallowed, so the caller gets no sign that
            // nothing was sent.
            if (outputStream == null) throw new IOException("Output stream unavailable");
            outputStream.write(buffer);
            manager.handler.obtainMessage(3, -1, -1, buffer).sendToTarget();
        } catch (IOException e) {
        }
    }

    @Override
    public final void run() {
        byte[] buffer = new byte[1024];
        int bytes;

        while (true) {
            try {
                if (inputStream == null) throw new IOException("Input stream unavailable");
                bytes = inputStream.read(buffer);
                // The buffer is cloned because the next read reuses it while the handler may not
                // yet have processed this chunk.
                manager.handler.obtainMessage(2, bytes, -1, buffer.clone()).sendToTarget();
            } catch (IOException e) {
                // Mode 1 is set by ConnectHandler after a reply arrives, so a drop after the
                // exchange posts 6, which only cancels timers, instead of the failure message 5.
                if (ConnectionState.mode != 1) {
                    Message msg = manager.handler.obtainMessage(5);
                    Bundle bundle = new Bundle();
                    msg.setData(bundle);
                    manager.handler.sendMessage(msg);
                } else {
                    Message msg = manager.handler.obtainMessage(6);
                    Bundle bundle = new Bundle();
                    msg.setData(bundle);
                    manager.handler.sendMessage(msg);
                }

                break;
            }
        }
    }
}
