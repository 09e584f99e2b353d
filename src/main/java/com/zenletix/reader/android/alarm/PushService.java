/*
 * A started service that keeps a repeating Timer whose PushTimerTask posts message what 1 to
 * handler. connect() resolves the user id and asks PushNotifier to push. onStartCommand takes the
 * user id from the intent, reschedules, and re-registers a receiver whose broadcast also
 * reschedules. started records whether that receiver has been registered, and unregisterReceivers
 * relies on it. The timer period is the library's notify interval, in minutes.
 */
package com.zenletix.reader.android.alarm;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.zenletix.reader.android.util.DebugLog;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.db.UserPreferences;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时轮询的推送服务
 */
@TargetApi(value = Build.VERSION_CODES.GINGERBREAD)
public class PushService extends Service {

	/**
	 * Becomes true once onStartCommand has registered actionReceiver; onDestroy and
	 * unregisterReceivers only unregister when it is set.
	 */
	private boolean started;
	/**
	 * -1 means unknown; connect() then loads the id from UserPreferences.
	 */
	private long userId = -1;
	// 首次执行的延时
	long interval;
	private TimerTask task = null;
	private Timer timer = null;

	/**
	 * Exceptions from startService are printed and swallowed, so callers never see a failure. A
	 * null uid is read back as -1 in onStartCommand, which keeps the earlier user id.
	 */
	public static void start(Context context, Long uid) {
		try {
			Intent intent = new Intent(context, PushService.class);
			intent.putExtra("userId", uid);
			DebugLog.info("执行"+context.getClass().toString());
			context.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	Handler handler = new PushHandler(this);
	private BroadcastReceiver eventReceiver = new PushEventReceiver(this);
	private BroadcastReceiver actionReceiver = new PushActionReceiver(this);

	@Override
	public void onCreate() {
		super.onCreate();

		log("Creating service");

	}

	@Override
	public void onDestroy() {
		log("Service destroyed (started=" + started + ")");

		// unregisterReceiver throws for a receiver that is not registered, so it is only called
		// after one was registered.
		if (started) {
			unregisterReceivers();
		}
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		// A null intent, or one without extras, leaves the current schedule as it is.
		if (intent != null && intent.getExtras() != null) {
			long id = intent.getExtras().getLong("userId", -1);
			log("onStart getUserID:::" + id);

			if (id != -1) {
				userId = id;
			}

			restartTask();

		}

		// Unregistering first keeps repeated starts from registering actionReceiver twice; on the
		// first start this only logs a warning.
		unregisterReceivers();

		log("Service started with intent=" + intent);

		registerReceiver(actionReceiver, new IntentFilter(
				"android.com.zenletix.action.MYACTION"));
		started = true;

		// If the process is killed, the system restarts the service and redelivers the last
		// intent, which restores userId and the schedule.
		return Service.START_REDELIVER_INTENT;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void log(java.lang.String message) {
		logMessage(message, null);
	}

	private void logMessage(String message, Throwable exception) {
		if (exception != null) {
			Log.e("PushService", message, exception);
		} else {
			Log.i("PushService", message);
		}
	}

	private synchronized void unregisterReceivers() {
		if (!started) {
			Log.w("PushService", "Attempt to stop connection not active.");
			return;
		}

		/* Unregister receivers */
		unregisterReceiver(actionReceiver);

	}

	/**
	 * Any exception here is swallowed, so a failed push attempt is silent.
	 */
	final void connect() {
		log("Connecting...");

		try {
			if (userId == -1) {
				userId = new UserPreferences(getApplicationContext())
						.getUserId();
			}

			new PushNotifier(this).pushIfConnected(userId);

		} catch (Exception ex) {

		}

	}

	/**
	 * 自动安装下载的apk
	 * 
	 * @param intent
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	protected void installDownloadedApk(Intent intent) {
		// The download id comes from the intent extra, or -1 if it is absent. If a matching row
		// exists, its local URI is opened with the package installer. FLAG_ACTIVITY_NEW_TASK is
		// needed when starting an activity from a service. The cursor is closed either way.
		DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(id);
		Cursor cursor = downloadManager.query(query);
		if (cursor.moveToFirst()) {
			// 获取文件下载路径
			String filename = cursor.getString(cursor
					.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));

			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.parse(filename),
					"application/vnd.android.package-archive");
			install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(install);
		}
		cursor.close();

	}

	/**
	 * 重启定时任务
	 */
	final void restartTask() {
		log("接受广播");

		// A cancelled Timer accepts no new tasks, so both task and timer are dropped here and
		// scheduleTask builds fresh ones.
		if (task != null) {
			task.cancel();
			log("取消task");
			task = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
			log("取消timer");
		}
		scheduleTask();

		log("重启task success");
	}

	/**
	 * Converts minutes to milliseconds, e.g. 300 minutes gives 18,000,000. The product is computed
	 * in int, so it is only correct up to 35,791 minutes.
	 */
	public long getIntervalMillis() {
		return 1000 * 60
				* ReaderApplication.getAppLibrary().getNotifyUpdateInterval();
	}

	public void scheduleTask() {

		log("going dotask ");
		interval = getIntervalMillis();

		// 5小时 第一次立即执行
		if (getIntervalMillis() == 1000 * 60 * 60 * 5
				&& ReaderApplication.getAppLibrary().getNotifyTime() == 0) {
			interval = 1000 * 30;
		}
		if (timer == null) {
			timer = new Timer();
		}
		log("次数" + ReaderApplication.getAppLibrary().getNotifyTime() + "时间间隔"
				+ getIntervalMillis() + "fisttime " + interval);
		// A TimerTask can be scheduled only once, so a new PushTimerTask is always created.
		if (task != null) {
			task = null;
		}
		if (task == null) {
			task = new PushTimerTask(this);
		}
		// schedule throws for a cancelled timer, a negative delay or a period of 0 or less (for
		// example a notify interval of 0). The exception is logged, and the task is not scheduled.
		try {
			if (timer != null)
				timer.schedule(task, interval, getIntervalMillis());
		} catch (Exception e) {
			e.printStackTrace();
			log("异常" + timer.purge());
		}

	}

}
