/*
 * Sends a key to a lock as light by flashing a SurfaceView between white and black at full window
 * brightness. getInstance rebinds the shared DoorLockHolder instance to an activity and surface,
 * saves the window's brightness, raises it to full and creates DoorLockHandler. openDoor sets
 * doorOpen, starts a KeySender thread and can schedule CloseTimerTask; doorOpen is the stop flag
 * that close, the timeout and KeySender's end all clear. onDestroy restores the saved brightness
 * and stops the timer.
 */
package com.community.utils;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.util.Timer;
import java.util.TimerTask;

public class DoorLock {

	Activity activity;

	OnDoorLockListener listener;
	SurfaceHolder holder;
	private WindowManager.LayoutParams windowParams;
	private float originalBrightness;

	/**
	 * 单例获取一个实例
	 *
	 * @param activity
	 *            the drawing activity.
	 * @param surfaceView
	 *            the SurfaceView to use for drawing the flash signal.
	 * @param listener
	 *            the listener to use for callbacks.
	 * @return the DoorLock instance.
	 */
	public static DoorLock getInstance(Activity activity,SurfaceView surfaceView,OnDoorLockListener listener) {
			// The same object is returned every time, so the latest activity, surface and listener
			// replace earlier ones.
			DoorLock locker = DoorLockHolder.instance;
			locker.activity = activity;
			locker.listener = listener;
			// 获得当前窗体对象(没有标题的情况下)这样窗口就会霸屏
			locker.windowParams = activity.getWindow().getAttributes();
			// 当前窗口原始亮度
			locker.originalBrightness = locker.windowParams.screenBrightness;
			// 开启最亮
			locker.windowParams.screenBrightness = 1f;
			// 设置当前窗口亮度
			activity.getWindow().setAttributes(locker.windowParams);
			locker.holder = surfaceView.getHolder();
			locker.holder.setFormat(PixelFormat.OPAQUE);
			locker.doorOpen = false;
			locker.handler = new DoorLockHandler(locker);
		return locker;
	}

	// 将整个屏幕画成白色
	static void drawWhite(DoorLock lock) {
		// Locking on the holder keeps the two draw methods from interleaving their lock and post
		// calls.
		synchronized (lock.holder) {
			Canvas canvas = lock.holder.lockCanvas(new Rect(0, 0, lock.activity.getWindowManager().getDefaultDisplay().getWidth(),
					lock.activity.getWindowManager().getDefaultDisplay().getHeight()));
			// If the surface is not ready lockCanvas gives null, and that frame is skipped without
			// notice.
			if (canvas == null) {
				return;
			}
			// -1 is the ARGB int for opaque white.
			canvas.drawColor(-1);
			lock.holder.unlockCanvasAndPost(canvas);
		}
	}

	// 将整个屏幕画成黑色
	static void drawBlack(DoorLock lock) {
		synchronized (lock.holder) {
			Canvas canvas = lock.holder.lockCanvas(new Rect(0, 0, lock.activity.getWindowManager().getDefaultDisplay().getWidth(),
					lock.activity.getWindowManager().getDefaultDisplay().getHeight()));
			if (canvas == null) {
				return;
			}
			canvas.drawColor(Color.BLACK);
			lock.holder.unlockCanvasAndPost(canvas);
		}
	}



	/**
	 * volatile because the main thread, the timer thread and DoorLockHandler write it while the
	 * KeySender thread reads it between frames.
	 */
	volatile boolean doorOpen;// 判断开门了没有，或者已经关闭有没有用户点击

	Handler handler;
	Timer closeTimer;
	private TimerTask closeTask;

	public void close() {

		// Message 0 makes DoorLockHandler clear doorOpen, so a running KeySender stops at its next
		// check.
		handler.sendEmptyMessage(0);
		if (closeTimer != null) {
			closeTimer.cancel();
			closeTimer.purge();

		}

	}

	public void onDestroy() {
		// 释放亮度
		windowParams.screenBrightness = originalBrightness;
		// 释放当前窗体亮度
		activity.getWindow().setAttributes(windowParams);

		if (closeTimer != null) {
			closeTimer.cancel();
			closeTimer.purge();
		}
	}

	/**
	 * time_out is in milliseconds; 0 leaves the send running until all 40 repetitions end or close
	 * is called.
	 */
	public void openDoor(String key, int time_out) {

		doorOpen = true;
		// 开启最亮
		windowParams.screenBrightness = 1f;
		// 设置当前窗口亮度
		activity.getWindow().setAttributes(windowParams);
		// 进行发送
		new Thread(new KeySender(this, key)).start();
		if (time_out != 0) {
			// The earlier timer is cancelled so its timeout does not cut this send short.
			if (closeTimer != null) {
				closeTimer.cancel();
				closeTimer.purge();
			}
			closeTimer = new Timer();
			closeTask = new CloseTimerTask(this);
			closeTimer.schedule(closeTask, time_out);
		}

	}

}
