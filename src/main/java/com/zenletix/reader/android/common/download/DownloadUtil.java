package com.zenletix.reader.android.common.download;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Where a downloaded file goes: the "myfile" folder of the SD card when one is mounted, else the
 * app's cache directory.
 */
public class DownloadUtil {

	public static boolean hasSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getDownloadDir(Context context) {
		if (hasSdCard())
			return Environment.getExternalStorageDirectory() + "/myfile";
		return context.getCacheDir().toString();
	}

	/**
	 * The last part of the URL's path, e.g. "update.apk".
	 */
	public static String getFileName(String url) {
		String path = Uri.parse(url).getPath();
		// A path without '/' is returned whole; a path ending in '/', or a null path, gives "".
		return path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
	}
}
