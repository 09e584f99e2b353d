package com.zenletix.reader.library.core.loader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL to a cache file on its own thread. The file appears only once the whole
 * download arrived.
 */
public class Loader implements Runnable {
	private final String url;
	private final File target;
	private volatile boolean finished;
	private volatile boolean cancelled;
	private Thread thread;

	Loader(String url, File target) {
		this.url = url;
		this.target = target;
		// A file already on disk counts as finished, so start never runs a thread for it.
		this.finished = target.exists();
	}

	/**
	 * Starts at most one thread per loader.
	 */
	synchronized void start() {
		if (!finished && thread == null) {
			thread = new Thread(this, "Loader");
			thread.start();
		}
	}

	/**
	 * Whether the file is in the cache.
	 */
	public boolean isCached() {
		return target.exists();
	}

	public boolean isFinished() {
		return finished;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * The flag ends the copy loop at its next check and keeps the partial file from being moved
	 * into place.
	 */
	public synchronized void cancel() {
		cancelled = true;
		if (thread != null) {
			thread.interrupt();
		}
	}

	public void run() {
		File part = new File(target.getPath() + ".part");
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// 15 seconds each to connect and between reads, so a stalled server ends the thread
			// with an IOException.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[8192];
				for (int n; !cancelled && (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
				connection.disconnect();
			}
			// A cancelled download is never renamed, so a partial file can't pass as cached.
			if (!cancelled) {
				part.renameTo(target);
			}
		} catch (IOException e) {
			// a failed download leaves no file; it is tried again when asked for next time
		} finally {
			// Removes the ".part" left by a failure or cancel; after a rename there is none left.
			part.delete();
			// Set last and always, failure included, so LoaderManager can see a finished loader
			// without its file and start a new one.
			finished = true;
		}
	}
}
