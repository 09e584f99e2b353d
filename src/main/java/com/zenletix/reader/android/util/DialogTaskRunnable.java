/*
 * Runs on the UI thread via RequestSender.runWithDialog. It shows a progress dialog, then starts a
 * DialogWorker thread that runs the task and posts the dismissal back to the UI thread.
 */
package com.zenletix.reader.android.util;

import android.app.Activity;

import com.zenletix.reader.android.activity.view.ProgressDialog;

final class DialogTaskRunnable implements Runnable {
	final Activity activity;
	final String message;
	final Runnable task;

	DialogTaskRunnable(Activity activity, String message, Runnable task) {
		this.activity = activity;
		this.message = message;
		this.task = task;
	}

	public void run() {
		ProgressDialog dialog = ProgressDialog.showDialog(this.activity, this.message);
		dialog.attachTo(this.activity);
		new DialogWorker(this, dialog).start();
	}
}
