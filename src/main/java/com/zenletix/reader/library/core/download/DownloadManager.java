package com.zenletix.reader.library.core.download;

import com.zenletix.reader.android.util.Md5Util;
import com.zenletix.reader.library.core.config.StoragePaths;

import java.io.File;

/**
 * Hands out the download of a file by its URL into the cache folder of its kind (DownloadConfig),
 * under the MD5 of the URL.
 */
public class DownloadManager {
	private static DownloadManager instance;

	/**
	 * Made on first call; synchronized so that two threads still get the one instance.
	 */
	public static synchronized DownloadManager getInstance() {
		if (instance == null)
			instance = new DownloadManager();
		return instance;
	}

	/**
	 * Each call makes a new task, but one URL and type always map to one file, e.g.
	 * <cache>/download3/<MD5 of the URL>.
	 */
	public DownloadTask getTask(String url, int type) {
		File dir = new File(StoragePaths.getInstance().getCacheDirectory(), "download" + type);
		return new DownloadTask(url, new File(dir, Md5Util.md5(url, "utf-8")));
	}
}
