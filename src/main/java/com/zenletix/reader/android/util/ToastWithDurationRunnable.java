/*
 * Like ToastRunnable, but with a caller-given duration passed straight to Toast.makeText, which
 * expects LENGTH_SHORT or LENGTH_LONG.
 */
package com.zenletix.reader.android.util;

import android.app.Activity;
import android.widget.Toast;

final class ToastWithDurationRunnable implements Runnable {
	final Activity activity;
	final String message;
	final int duration;

	ToastWithDurationRunnable(Activity activity, String message, int duration) {
		this.activity = activity;
		this.message = message;
		this.duration = duration;
	}

	public void run() {
		Toast.makeText(this.activity, this.message, this.duration).show();
	}
}
