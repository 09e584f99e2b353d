/*
 * Shows a long toast with the message; RequestSender.showToast posts it so that it runs on the UI
 * thread.
 */
package com.zenletix.reader.android.util;

import android.app.Activity;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
	final Activity activity;
	final String message;

	ToastRunnable(Activity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	public void run() {
		Toast
				.makeText(this.activity, this.message, Toast.LENGTH_LONG)
				.show();
	}
}
