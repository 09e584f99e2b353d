package com.zenletix.reader.android.common.download;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file on its own thread into dir + fileName and tells the handler: 1 when the file
 * size is known, 2 after each piece, 3 when the whole file is there. A cancelled download stops
 * without 3.
 */
public class DownloadTask extends Thread {
	private final Handler handler;
	private final String url;
	private final String dir;
	private final String fileName;
	private volatile int fileSize;
	private volatile int downloadedSize;
	private volatile boolean canceled;

	public DownloadTask(Handler handler, String url, String dir, String fileName) {
		this.handler = handler;
		this.url = url;
		this.dir = dir;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5 * 1000);
			// -1 when the server sends no length; message 1 is sent even then.
			fileSize = conn.getContentLength();
			handler.sendEmptyMessage(1);
			// Creates the folder tree first; whether it succeeded is not checked.
			new File(dir).mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(new File(dir, fileName));
			try {
				byte[] buffer = new byte[8192];
				// Cancel is checked only before each read, so one more piece of up to 8192 bytes
				// may be written after cancel.
				for (int n; !canceled && (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
					downloadedSize += n;
					handler.sendEmptyMessage(2);
				}
			} finally {
				out.close();
				in.close();
			}
			// An IOException ends the run without message 3 and without any failure message.
			if (!canceled)
				handler.sendEmptyMessage(3);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int getFileSize() {
		return fileSize;
	}

	public int getDownloadedSize() {
		return downloadedSize;
	}

	public boolean isCanceled() {
		return canceled;
	}

	public void cancel() {
		canceled = true;
	}
}
