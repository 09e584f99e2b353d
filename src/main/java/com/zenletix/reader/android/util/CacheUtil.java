package com.zenletix.reader.android.util;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * Size and removal of the chapter files that the app keeps for its books.
 */
public class CacheUtil {

	/**
	 * Removes everything under the path, and the path itself when deleteSelf is set; a missing path
	 * is left alone.
	 */
	public static void deleteDir(String path, boolean deleteSelf) throws IOException {
		File file = new File(path);
		File[] children = file.listFiles();
		// A plain file or a missing path has no children, so only the delete below applies.
		if (children != null)
			for (File child : children)
				deleteDir(child.getPath(), true);
		// Children are always removed first; the first one that cannot be deleted throws and stops
		// the rest.
		if (deleteSelf && file.exists() && !file.delete())
			throw new IOException("cannot delete " + path);
	}

	public static void clearCache(String path, boolean deleteSelf) throws IOException {
		deleteDir(path, deleteSelf);
	}

	public static void delete(String path, boolean deleteSelf) throws IOException {
		deleteDir(path, deleteSelf);
	}

	public static void deletePath(String path, boolean deleteSelf) throws IOException {
		deleteDir(path, deleteSelf);
	}

	/**
	 * Bytes of all files under the directory.
	 */
	public static long getDirSize(File dir) {
		long size = 0;
		File[] children = dir.listFiles();
		if (children == null)
			return dir.isFile() ? dir.length() : 0;
		for (File child : children)
			size += getDirSize(child);
		return size;
	}

	public static long getCacheSize(File dir) {
		return getDirSize(dir);
	}

	/**
	 * For example 0 gives "0B", 1536 gives "1.50KB" and 3145728 gives "3.00MB".
	 */
	public static String formatSize(long size) {
		DecimalFormat format = new DecimalFormat("0.00");
		// Rounding is half-even with the default locale's separator, so 1048575 gives "1024.00KB",
		// not MB.
		if (size < 1024)
			return size + "B";
		if (size < 1024 * 1024)
			return format.format(size / 1024.0) + "KB";
		return format.format(size / (1024.0 * 1024)) + "MB";
	}
}
