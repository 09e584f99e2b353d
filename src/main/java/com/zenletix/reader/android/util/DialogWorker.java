package com.zenletix.reader.android.util;

import com.zenletix.reader.android.activity.view.ProgressDialog;

class DialogWorker extends Thread {
	final DialogTaskRunnable parent;
	final ProgressDialog dialog;

	DialogWorker(DialogTaskRunnable parent, ProgressDialog dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}

	/**
	 * The dismiss is posted to the UI thread; if the task throws, the dialog is never dismissed.
	 */
	public void run() {
		this.parent.task.run();
		this.parent.activity.runOnUiThread(new DismissRunnable(this));
	}
}
