/*
 * Coordinates the Bluetooth threads and reports their progress through the given Handler. state is
 * 0 when idle (constructor, stop), 1 while listening (start with two AcceptThreads), 2 while
 * connecting (connect) and 3 when connected (connected); each change is posted as message 1 with
 * the state in arg1 unless ConnectionState.mode is 1. connect starts a ConnectThread and a
 * 6-second ConnectTimeoutTask; on success that thread calls connected, which tears down every
 * other thread, starts a ConnectedThread and posts message 4 with the device name. Public methods
 * lock on this, and ConnectThread takes the same lock.
 */
package com.community.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.UUID;

public final class ConnectionManager {
	/**
	 * Used by ConnectThread as the service record for the outgoing RFCOMM socket; SECURE_UUID
	 * holds the same value.
	 */
	static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	static final UUID SECURE_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	final BluetoothAdapter adapter;
	final Handler handler;
	public Timer connectionTimer;
	int state;
	private AcceptThread secureAcceptThread;
	private AcceptThread insecureAcceptThread;
	ConnectThread connectThread;
	private ConnectedThread connectedThread;

	public ConnectionManager(Handler handler) {
		this.adapter = BluetoothAdapter.getDefaultAdapter();
		this.state = 0;
		this.handler = handler;
	}

	private synchronized void setState(int state) {
		this.state = state;

		if (ConnectionState.mode != 1) {
			handler.obtainMessage(1, state, -1).sendToTarget();
		}
	}

	public final synchronized int getState() {
		return this.state;
	}

	public final synchronized void connect(BluetoothDevice device) {
		// A pending connect attempt is dropped only while connecting; an open connection is
		// dropped in every state.
		if (this.state == 2) {
			if (this.connectThread != null) {
				this.connectThread.cancel();
				this.connectThread = null;
			}
		}

		if (this.connectedThread != null) {
			this.connectedThread.cancel();
			this.connectedThread = null;
		}

		// Only the newest attempt keeps a live timeout; ConnectHandler cancels this timer on
		// failure messages.
		if (connectionTimer != null) {
			connectionTimer.cancel();
		}
		connectionTimer = new Timer();
		connectionTimer.schedule(new ConnectTimeoutTask(this), 6000L);
		connectThread = new ConnectThread(this, device);
		connectThread.start();
		// Because connect holds the lock, the new thread's connected call waits until it returns,
		// so state 2 is always posted before state 3.
		setState(2);
	}

	public final synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
		if (this.connectThread != null) {
			connectThread.cancel();
			connectThread = null;
		}

		if (this.connectedThread != null) {
			connectedThread.cancel();
			connectedThread = null;
		}

		if (this.secureAcceptThread != null) {
			secureAcceptThread.cancel();
			secureAcceptThread = null;
		}

		if (this.insecureAcceptThread != null) {
			insecureAcceptThread.cancel();
			insecureAcceptThread = null;
		}

		connectedThread = new ConnectedThread(this, socket);
		connectedThread.start();
		Message msg = handler.obtainMessage(4);
		Bundle bundle = new Bundle();
		bundle.putString("device_name", device.getName());
		msg.setData(bundle);
		handler.sendMessage(msg);
		setState(3);
	}

	public final void write(byte[] out) {
		ConnectedThread thread;
		synchronized (this) {
			// Writes are silently dropped in any state but 3.
			if (state != 3) {
				return;
			}
			thread = connectedThread;
		}
		// The thread is taken under the lock but written to outside it, so a blocking write does
		// not hold up other manager calls.
		thread.write(out);
	}

	public final synchronized void start() {
		if (this.connectThread != null) {
			this.connectThread.cancel();
			this.connectThread = null;
		}

		if (this.connectedThread != null) {
			this.connectedThread.cancel();
			this.connectedThread = null;
		}
		setState(1);
		// Listener threads are only created when absent, so repeated start calls do not stack
		// them.
		if (this.secureAcceptThread == null) {
			this.secureAcceptThread = new AcceptThread(this, true);
			this.secureAcceptThread.start();
		}
		if (this.insecureAcceptThread == null) {
			this.insecureAcceptThread = new AcceptThread(this, false);
			this.insecureAcceptThread.start();
		}
	}

	public final synchronized void stop() {
		if (this.connectThread != null) {
			this.connectThread.cancel();
			this.connectThread = null;
		}

		if (this.connectedThread != null) {
			this.connectedThread.cancel();
			this.connectedThread = null;
		}

		if (this.secureAcceptThread != null) {
			this.secureAcceptThread.cancel();
			this.secureAcceptThread = null;
		}

		if (this.insecureAcceptThread != null) {
			this.insecureAcceptThread.cancel();
			this.insecureAcceptThread = null;
		}

		// State 0 is what BluetoothSearchConnect.onResume checks before calling start again.
		setState(0);
	}
}
