/*
 * Reads and writes whole files at a BookFile's disk location, and clears the comment cache
 * directory. Errors are printed or swallowed rather than thrown. A caller sees a failed write only
 * as missing data and a failed read as null.
 */
package com.zenletix.reader.android.util;

import android.content.Context;
import android.os.Environment;

import com.zenletix.reader.library.core.filesystem.BookFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileCache {

	public static File primaryCacheDir = null;

	public static File secondaryCacheDir = null;

	public static void writeString(BookFile bookFile, String str) {
		try {
			// Replaces any existing content. Unlike writeBytes, it does not create missing parent
			// directories.
			FileOutputStream out = new FileOutputStream(bookFile.getDiskFile().asFile());
			out.write(str.getBytes("utf-8"));
			out.flush();
			out.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void writeBytes(BookFile bookFile, byte[] bytes) {
		try {
			File file = bookFile.getDiskFile().asFile();
			// Creating the parent folders first lets the file be written into a directory that
			// does not exist yet.
			if(!file.getParentFile().exists()){
				file.getParentFile().mkdirs();
			}
			FileOutputStream out = new FileOutputStream(file);
			out.write(bytes);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static byte[] readBytes(BookFile bookFile) {
		File file = bookFile.getDiskFile().asFile();
		try {
			FileInputStream in = new FileInputStream(file);
			ByteArrayOutputStream buffer = new ByteArrayOutputStream(1024);
			byte[] chunk = new byte[1024];
			int len = -1;
			try {
				// Copies 1024 bytes at a time until read returns -1; a missing file or a read
				// error gives null.
				while ((len = in.read(chunk)) != -1) {
					buffer.write(chunk, 0, len);
				}
				in.close();
				return buffer.toByteArray();
			} catch (IOException e) {
			}
		} catch (FileNotFoundException e) {
		}
		return null;
	}

	public static void clearCommentCache(Context context) {
		File dir = null;
		// Uses the external cache when storage is mounted, otherwise the internal cache, then
		// deletes its commentCache subdirectory if the cache directory exists.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			dir = context.getExternalCacheDir();
		} else {
			dir = context.getCacheDir();
		}
		if (dir.exists()) {
			try {
				CacheUtil.deleteDir(new File(dir, "commentCache").getPath(), true);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
