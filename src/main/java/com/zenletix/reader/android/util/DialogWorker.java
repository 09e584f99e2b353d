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
	 * The dismiss is posted to the UI thread, also when the task throws.
	 */
	public void run() {
		try {
			this.parent.task.run();
		} finally {
			this.parent.activity.runOnUiThread(new DismissRunnable(this));
		}
	}
}
