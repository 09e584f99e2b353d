/*
 * Prepares the multi-threaded download off the main thread. It reads the content length, presizes
 * the cache file to that length and launches one RangeDownloadTask per slice. The shared running
 * count is set before any task starts, because each task decrements it in its finally block.
 */
package com.zenletix.reader.android.alarm;

import android.os.Message;

import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadStarterThread extends Thread {
	DownloadStarterThread(UpdateManager updateManager) {
		this.owner = updateManager;
	}

	final UpdateManager owner;

	public void run() {
		try {
			URL url = new URL(owner.apkUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setReadTimeout(5 * 1000);
			int contentLength = conn.getContentLength();
			RandomAccessFile file = new RandomAccessFile(owner.activity.getCacheDir()
					+ "/" + owner.apkFileName, "rw");

			file.setLength(contentLength);
			// This is integer division. For 1003 bytes and 4 threads the chunk is 250, giving
			// slices 0-249, 250-499 and 500-749, and the last slice runs from 750 to 1003 so it
			// takes the remainder.
			owner.chunkSize = contentLength / owner.THREAD_COUNT;

			owner.runningThreads = owner.THREAD_COUNT;

			for (int i = 1; i <= owner.THREAD_COUNT; i++) {
				int startIndex = owner.chunkSize * (i - 1);
				int endIndex = owner.chunkSize * i - 1;
				if (i == owner.THREAD_COUNT) {
					endIndex = contentLength;
				}

				new Thread(new RangeDownloadTask(owner, i, startIndex, endIndex)).start();
			}
		} catch (Exception e) {
			// A failure before the tasks are launched reports a network error to the result
			// handler.
			Message msg = Message.obtain();

			msg.what = UpdateManager.MSG_NETWORK_ERROR;

			owner.updateHandler.sendMessage(msg);
		}
	}
}
