/*
 * Downloads one byte slice of the update file with an HTTP Range request and writes it at that
 * slice's offset in the shared, presized cache file. This lets the tasks fill the file in
 * parallel, and each task counts down the shared running total when it ends.
 */
package com.zenletix.reader.android.alarm;

import android.os.Message;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

class RangeDownloadTask implements Runnable {
	private int rangeEnd;

	private int rangeStart;

	private int threadIndex;

	public RangeDownloadTask(UpdateManager updateManager, int threadIndex, int rangeStart,
			int rangeEnd) {
		this.owner = updateManager;
		this.threadIndex = threadIndex;
		this.rangeStart = rangeStart;
		this.rangeEnd = rangeEnd;
	}

	final UpdateManager owner;

	@Override
	public void run() {
		try {
			try {
				URL url = new URL(owner.apkUrl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(5 * 1000);
				// HTTP range bounds are inclusive, so bytes=0-249 asks for 250 bytes.
				conn.setRequestProperty("Range", "bytes=" + this.rangeStart
						+ "-" + this.rangeEnd);

				RandomAccessFile file = new RandomAccessFile(
						owner.activity.getCacheDir() + "/" + owner.apkFileName, "rw");
				InputStream is = conn.getInputStream();

				// Seeking to the slice start keeps each task's writes inside its own region of the
				// file.
				file.seek(this.rangeStart);

				byte[] buffer = new byte[4096];
				int len = -1;
				int canDownloadLen = 0;
				while ((len = is.read(buffer)) != -1) {
					file.write(buffer, 0, len);

					canDownloadLen += len;

				}
				file.close();
				is.close();

			} catch (Exception e) {
				e.printStackTrace();

				Message msg = Message.obtain();

				msg.what = UpdateManager.MSG_NETWORK_ERROR;

				owner.updateHandler.sendMessage(msg);
			}
		} finally {
			// The finally block runs after success and after failure, so each task lowers the
			// count exactly once. Locking on the activity serialises the decrements across tasks,
			// and whichever task brings the count to zero sends the all-done message.
			synchronized (owner.activity) {
				owner.runningThreads--;

				if (owner.runningThreads <= 0) {
					Message msg = Message.obtain();

					msg.what = UpdateManager.MSG_ALL_THREADS_DONE;

					owner.updateHandler.sendMessage(msg);
				}
			}
		}
	}
}
