package com.zenletix.reader.library.core.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * One file to fetch from its URL; the file appears whole or not at all (it is written beside and
 * renamed when complete).
 */
public class DownloadTask {
	private final String url;
	private final File file;

	DownloadTask(String url, File file) {
		this.url = url;
		this.file = file;
	}

	public boolean isDownloaded() {
		return file.isFile();
	}

	/**
	 * Fetches the file on the calling thread; a failure leaves no file.
	 */
	public void download() {
		// Bytes go to a ".part" sibling first, so isDownloaded never sees a half-written file.
		File part = new File(file.getPath() + ".part");
		try {
			file.getParentFile().mkdirs();
			InputStream in = new URL(url).openStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[8192];
				// Copies until read returns 0 or -1.
				for (int n; (n = in.read(buffer)) > 0;)
					out.write(buffer, 0, n);
			} finally {
				out.close();
				in.close();
			}
			// The rename is what makes the file appear, whole.
			part.renameTo(file);
		} catch (IOException e) {
			// Any IO error drops the partial file, so the next download starts from nothing.
			part.delete();
			e.printStackTrace();
		}
	}
}
