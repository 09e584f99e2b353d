/*
 * Decides whether to run a version check and starts VersionCheckTask against the update endpoint.
 * The check interval and last check time are kept in the app library. The one-argument constructor
 * uses an UpdateManager as the listener.
 */
package com.zenletix.reader.android.alarm;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;

import com.zenletix.reader.library.ui.android.app.ReaderApplication;

/**
 * {@link UpdateChecker} checks if it is time to check for available updates and
 * initiates such a check if necessary.
 * 
 */
public class UpdateChecker {
	final Activity activity;

	final UpdateResultListener listener;

	public UpdateChecker(Activity activity, UpdateResultListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public UpdateChecker(final Activity activity) {
		this(activity, new UpdateManager(activity, false));
	}

	public int getCheckInterval() {
		return ReaderApplication.getAppLibrary().getCheckUpdateInterval();
	}

	public void setCheckInterval(int interval) {
		ReaderApplication.getAppLibrary().setCheckUpdateInterval(interval);
	}

	public long getLastCheckTime() {
		return ReaderApplication.getAppLibrary().getCheckUpdateLastTime();
	}

	/**
	 * The interval is in minutes. With 60 it is due once more than 3,600,000 ms have passed since
	 * the last check; a last check time of 0 makes it due at once.
	 */
	public boolean isCheckDue() {
		return System.currentTimeMillis() - getLastCheckTime() > getCheckInterval()
				* 60 * 1000;
	}

	private boolean checked = false;

	public void checkUpdate() {
		// Mode 0 checks only when due, mode 1 checks whenever online, and any other mode never
		// checks.
		if (isCheckDue() && isNetworkAvailable() && getUpdateMode() == 0) {
			startCheck();
		} else if (isNetworkAvailable() && 1 == getUpdateMode()) {
			startCheck();

		}

	}

	public int getUpdateMode() {
		return ReaderApplication.getAppLibrary().getUpdateType();
	}

	private final String checkUrl = ReaderApplication.getBaseUrl()
			+ "/api/chkupdate.do";

	/**
	 * With a null activity this returns false; a SecurityException is printed and treated as
	 * online.
	 */
	public boolean isNetworkAvailable() {
		if (activity != null) {
			try {
				ConnectivityManager connectivity = (ConnectivityManager) activity
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				NetworkInfo activeNetInfo = connectivity
						.getActiveNetworkInfo();

				if (activeNetInfo != null
						&& activeNetInfo.isConnectedOrConnecting()) {
					return true;
				}
			} catch (SecurityException e) {
				e.printStackTrace();
				return true;
			}

		}
		return false;
	}

	public void startCheck() {
		VersionCheckTask versionCheckTask = new VersionCheckTask(this);

		// Above Honeycomb the task runs on the shared thread pool instead of the serial executor.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			versionCheckTask.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new String[] { checkUrl });
		} else {
			versionCheckTask.execute(new String[] { checkUrl });
		}
	}
}
