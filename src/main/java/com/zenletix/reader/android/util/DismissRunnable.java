/*
 * Posted to the UI thread by DialogWorker to close its dialog; exceptions from dismiss are
 * printed, not rethrown.
 */
package com.zenletix.reader.android.util;

class DismissRunnable implements Runnable {
	final DialogWorker worker;

	DismissRunnable(DialogWorker worker) {
		this.worker = worker;
	}

	public void run() {
		try {
			this.worker.dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
