/*
 * Tests the door-lock library's two ways of opening a door, under Robolectric. DoorLock flashes
 * the key on a SurfaceView at full window brightness and reports when its time is up.
 * BluetoothSearchConnect scans for the lock, connects over RFCOMM, writes the key and waits for a
 * reply. Both report through one OnDoorLockListener whose events all land in heard.
 * AppStart.waitFor and idle let the library's threads and the main looper run until a condition
 * holds, and release() tears the search down after each test.
 */
package com.community.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralrizo.start.AppStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The door-lock library as a host uses it (the README's example): open a door by flashing the key
 * on a SurfaceView, or by Bluetooth. Robolectric's Bluetooth shadows stand in for the lock: a
 * scanned device named "GMT-01" and the RFCOMM socket that receives the key.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorLockTest {
    /**
     * Two two-bit codes separated by a comma. The flash test expects one flash pattern per code;
     * the Bluetooth tests expect exactly these five characters at the socket.
     */
    private static final String KEY = "10,01";
    /**
     * Copy-on-write because listener calls can arrive on the library's own threads while the test
     * thread reads the list.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    /**
     * Each event becomes one entry. Connect, send and result events are joined with the device
     * name, so expected lists read like "connect GMT-01".
     */
    private final OnDoorLockListener listener = new OnDoorLockListener() {
        public void onDate() { heard.add("time up"); }
        public void onDeviceConnectedState(String reason, String name) { heard.add(reason + " " + name); }
        public void onDeviceDisconnected() { heard.add("disconnected"); }
        public void onDeviceSuccess(String reason, String name) { heard.add(reason + " " + name); }
    };
    /**
     * Kept so release() can tear it down; tests that never create it leave it null.
     */
    private BluetoothSearchConnect search;

    /** The lock's light sensor: a surface that notes each flash the key draws, W(hite) or B(lack). */
    static final class Sensor extends SurfaceView {
        final StringBuffer flashes = new StringBuffer();
        /**
         * Every lockCanvas hands out a canvas whose drawColor only records the colour, so the
         * sequence is visible without a real surface. Any colour other than white counts as B.
         */
        private final SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas(Rect dirty) {
                return new Canvas() {
                    @Override
                    public void drawColor(int color) { flashes.append(color == Color.WHITE ? 'W' : 'B'); }
                };
            }
        };

        Sensor(Context context) { super(context); }

        @Override
        public SurfaceHolder getHolder() { return holder; }
    }

    @After
    public void release() {
        // Only the Bluetooth tests set search; the flash test releases its lock itself.
        if (search != null) {
            search.onDestory();
        }
    }

    @Test
    public void opensDoorByFlashingTheKeyAndSaysWhenTheTimeIsUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Sensor sensor = new Sensor(activity);
        DoorLock lock = DoorLock.getInstance(activity, sensor, listener);
        lock.openDoor(KEY, 300);
        // Opening raises the window brightness to 1f. onDestroy later sets it back to -1f, the
        // platform's value for no override.
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0f);
        // Waits for the end event before reading the flashes, so the whole key has been drawn.
        AppStart.waitFor(() -> heard.contains("time up"));
        // each pair of bits is one code: 10 = white white black, 01 = white black black, then a pause
        assertTrue(sensor.flashes.toString(), sensor.flashes.toString().startsWith("WWB" + "WBB" + "BBBB" + "WWBWBB"));
        // The flash path reports only time-up, never connect or success.
        assertEquals("[time up]", heard.toString());
        lock.onDestroy();
        assertEquals(-1f, activity.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void opensDoorByBluetoothSendingTheKeyToTheScannedLock() throws Exception {
        // The device and its socket are prepared before the search starts, so they are ready when
        // the library asks for them.
        BluetoothDevice lockDevice = lockNamed("GMT-01");
        ShadowBluetoothSocket socket = socketOf(lockDevice);
        search = BluetoothSearchConnect.getInstance(RuntimeEnvironment.getApplication(), listener);
        // Starting the search registers an LE scan callback, which scanFinds then fires with the
        // lock.
        search.onDeviceFound(5000, KEY);
        scanFinds(lockDevice);
        assertTrue("the scan stops once the lock is found", shadowOf(scanner()).getScanCallbacks().isEmpty());

        // The key reaches the socket unchanged, five bytes.
        assertEquals(KEY, receive(socket.getOutputStreamSink(), KEY.length()));
        // The lock's reply. With it the library reports success; the test that feeds no reply gets
        // fail instead.
        socket.getInputStreamFeeder().write("ok".getBytes());
        socket.getInputStreamFeeder().flush(); // wakes the reading thread now, not at its next 1 s poll
        AppStart.waitFor(() -> heard.contains("success GMT-01"));
        // Order of events: connect, then sendData once the key is written, then success after the
        // reply.
        assertEquals("[connect GMT-01, sendData GMT-01, success GMT-01]", heard.toString());

        // the lock was not paired yet: the system's pairing request is answered with PIN 0000
        Intent pairing = new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST).putExtra(BluetoothDevice.EXTRA_DEVICE, lockDevice);
        // Sent as a system broadcast the library must answer. idle() lets the main looper deliver
        // it before the PIN is checked.
        RuntimeEnvironment.getApplication().sendBroadcast(pairing);
        AppStart.idle();
        assertEquals("0000", new String(shadowOf(lockDevice).getPin()));
    }

    @Test
    public void searchEndsAfterTheCallersTimeWhenNoLockIsFound() throws Exception {
        search = BluetoothSearchConnect.getInstance(RuntimeEnvironment.getApplication(), listener);
        scanner(); // the scanner is ready before the time starts, as on a device
        search.onDeviceFound(1000, KEY);
        // The lock is never scanned, so the search ends by itself, reports only "disconnected" and
        // removes its scan callback.
        AppStart.waitFor(() -> heard.contains("disconnected"));
        assertEquals("[disconnected]", heard.toString());
        assertTrue(shadowOf(scanner()).getScanCallbacks().isEmpty());
    }

    @Test
    public void lockThatDoesNotAnswerWithinASecondFails() throws Exception {
        BluetoothDevice lockDevice = lockNamed("GMT-01");
        ShadowBluetoothSocket socket = socketOf(lockDevice);
        search = BluetoothSearchConnect.getInstance(RuntimeEnvironment.getApplication(), listener);
        // The key arrives but no reply is ever fed, so the wait for an answer ends in fail.
        search.onDeviceFound(0, KEY);
        scanFinds(lockDevice);
        assertEquals(KEY, receive(socket.getOutputStreamSink(), KEY.length()));
        AppStart.waitFor(() -> heard.contains("fail GMT-01"));
        assertEquals("[connect GMT-01, sendData GMT-01, fail GMT-01]", heard.toString());
    }

    @Test
    public void connectionThatHangsIsGivenUpAfterSixSeconds() throws Exception {
        BluetoothDevice lockDevice = lockNamed("GMT-01");
        ShadowBluetoothSocket socket = socketOf(lockDevice);
        // connect() never returns, so the key is never written. The library must give up with both
        // disconnected and fail, and the sink stays empty.
        socket.blockConnect();
        search = BluetoothSearchConnect.getInstance(RuntimeEnvironment.getApplication(), listener);
        search.onDeviceFound(0, KEY);
        scanFinds(lockDevice);
        AppStart.waitFor(() -> heard.contains("disconnected"));
        assertTrue(heard.toString(), heard.contains("disconnected") && heard.contains("fail GMT-01"));
        assertEquals(0, socket.getOutputStreamSink().available());
    }

    @Test
    public void afterReleaseAndResumeTheLockThatCallsInReceivesTheKey() throws Exception {
        search = BluetoothSearchConnect.getInstance(RuntimeEnvironment.getApplication(), listener);
        search.onDeviceFound(0, KEY);
        // Release then resume: the search listens for incoming connections again, and a lock that
        // calls in gets the key from the earlier onDeviceFound.
        search.onDestory();
        AppStart.idle();
        search.onResume();
        // Robolectric keeps the listening socket to itself: take it from the accepting thread
        Object accepting = ReflectionHelpers.getField(search.connectionManager, "secureAcceptThread");
        BluetoothServerSocket server = ReflectionHelpers.getField(accepting, "serverSocket");
        // Makes the server socket accept a connection from the lock, as if the lock had called in.
        BluetoothSocket call = shadowOf(server).deviceConnected(lockNamed("GMT-01"));
        assertEquals(KEY, receive(shadowOf(call).getOutputStreamSink(), KEY.length()));
    }

    @Test
    public void beforeAndroid5TheLegacyLeScanFindsTheLockAndStopsAfterTenSeconds() throws Exception {
        BluetoothDevice lockDevice = lockNamed("gmt-02");
        ShadowBluetoothSocket socket = socketOf(lockDevice);
        search = BluetoothSearchConnect.getInstance(RuntimeEnvironment.getApplication(), listener);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT faked to 18 sends the library down its pre-Lollipop path through
        // BluetoothAdapter's LE scan; finally restores the real level for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
        try {
            search.onDeviceFound(0, KEY);
            // One legacy callback is registered. Idling the main looper 10 s must remove it,
            // showing the scan stops on its own.
            assertEquals(1, shadowOf(adapter).getLeScanCallbacks().size());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertTrue("the scan stopped", shadowOf(adapter).getLeScanCallbacks().isEmpty());

            // A second search, this time answered. A lowercase "gmt-02" name is still taken as a
            // lock, and the key is sent.
            search.onDeviceFound(0, KEY);
            shadowOf(adapter).getSingleLeScanCallback().onLeScan(lockDevice, -60, new byte[0]);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(KEY, receive(socket.getOutputStreamSink(), KEY.length()));
        socket.getInputStreamFeeder().write("ok".getBytes());
        socket.getInputStreamFeeder().flush(); // wakes the reading thread now, not at its next 1 s poll
        AppStart.waitFor(() -> heard.contains("success gmt-02"));
    }

    private static BluetoothLeScanner scanner() {
        return BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
    }

    /** The running LE scan reports the lock. */
    private static void scanFinds(BluetoothDevice lockDevice) {
        // Takes the first registered callback; if the search registered none, next() throws
        // NoSuchElementException.
        ScanCallback scan = shadowOf(scanner()).getScanCallbacks().iterator().next();
        // Reports the lock as a match with no scan record, signal -60 and timestamp 0.
        scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(lockDevice, null, -60, 0L));
    }

    /** A lock in range: the adapter's device with the given name. */
    private static BluetoothDevice lockNamed(String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:AA:BB:CC");
        shadowOf(device).setName(name);
        return device;
    }

    /** The RFCOMM socket the library will connect through (the shadow hands out one socket). */
    private static ShadowBluetoothSocket socketOf(BluetoothDevice device) throws IOException {
        // The UUID is random because only the returned shadow matters to the tests.
        return shadowOf(device.createRfcommSocketToServiceRecord(UUID.randomUUID()));
    }

    /** What the lock received: waits until the given number of bytes arrived. */
    private static String receive(InputStream sink, int length) throws Exception {
        // An IOException while polling counts as not yet arrived, so the wait goes on.
        AppStart.waitFor(() -> {
            try {
                return sink.available() >= length;
            } catch (IOException e) {
                return false;
            }
        });
        // Reads everything available, which can be more than length if extra bytes came in.
        byte[] bytes = new byte[sink.available()];
        sink.read(bytes);
        return new String(bytes);
    }
}
