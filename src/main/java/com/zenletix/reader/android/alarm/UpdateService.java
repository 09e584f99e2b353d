/*
 * A service that, once bound, runs a Timer whose task posts what 1 through UpdateHandler, so
 * checkBooks runs a BookChecker on the handler's thread. Binding registers start and stop
 * receivers and starts the timer. Destroying the service unregisters them and stops the timer.
 */
package com.zenletix.reader.android.alarm;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.zenletix.reader.android.util.DebugLog;

import java.util.Timer;
import java.util.TimerTask;

public class UpdateService extends Service {
	
	private final IBinder binder = new ServiceBinder(this);
	
	TimerTask task = null;
	Timer timer = null;

	@Override
	public void onCreate() {
		super.onCreate();

		log("update serivce creating");

	}

	@Override
	public void onDestroy() {
		log("Service destroyed (updateserivce)");

		// Releases the receivers registered in onBind, then cancels the timer.
		unregisterReceiver(startReceiver);
		unregisterReceiver(stopReceiver);
		stopUpdate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		log("onstartcommand going");

		// A sticky service is restarted after being killed, but the timer only starts from onBind.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		registerReceiver(startReceiver, new IntentFilter(
				"android.com.zenletix.action.startUpdate"));
		registerReceiver(stopReceiver, new IntentFilter(
				"android.com.zenletix.action.stopUdate"));

		// startTimer reuses an existing timer and task, and a TimerTask can be scheduled only
		// once, so stopTimer must run before another start.
		startTimer();

		return binder;
	}

	Handler handler = new UpdateHandler(this);
	private BroadcastReceiver startReceiver = new StartUpdateReceiver(this);
	private BroadcastReceiver stopReceiver = new StopUpdateReceiver(this);

	@Override
	public void unbindService(ServiceConnection conn) {
		super.unbindService(conn);
	}

	private void log(java.lang.String message) {
		DebugLog.info(message);
	}

	final synchronized void stopUpdate() {
		log("stop update");
		stopTimer();

	}

	/**
	 * Uses a fresh checker with the application context and no listener each time; exceptions are
	 * only logged.
	 */
	final void checkBooks() {

		try {

			new BookChecker(getApplicationContext()).check();
		} catch (Exception ex) {
			DebugLog.info("Exception " + ex.getMessage());
		}

	}

	public void startTimer() {
		if (timer == null) {
			timer = new Timer();
		}

		if (task == null) {
			task = new UpdateTimerTask(this);
		}

		if (timer != null && task != null) {
			DebugLog.info("开始计时 + 更新shelfbook");
			// With debug logging, the first run is after 60,000 ms and then every 60,000 ms;
			// otherwise both are 600,000 ms.
			if (DebugLog.isEnabled()) {
				timer.schedule(task, 1000 * 60, 1000 * 60);
			} else {
				timer.schedule(task, 1000 * 60 * 10, 1000 * 60 * 10);
			}
		}

	}

	/**
	 * Cancels and clears both fields so the next startTimer builds a new timer and task.
	 */
	public void stopTimer() {

		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (task != null) {
			task.cancel();
			task = null;
		}

	}

}
