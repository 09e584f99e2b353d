/*
 * Runs one advertisement download task on whatever thread executes it, then sleeps 100 ms; an
 * interruption during the sleep is printed and otherwise ignored.
 */
package com.zenletix.reader.android.activity.view;

import com.zenletix.reader.library.core.download.DownloadTask;

class AdvertiseDownloadRunnable implements Runnable {
	final ChapterSyncCallback parent;
	final DownloadTask task;

	AdvertiseDownloadRunnable(ChapterSyncCallback callback,
			DownloadTask downloadTask) {
		parent = callback;
		task = downloadTask;
	}

	@Override
	public void run() {
		this.task.download();
		try {
			Thread.sleep(100L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
