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

	/**
	 * Parent directories are not created here, unlike writeBytes; every failure is printed and
	 * swallowed.
	 */
	public static void writeString(BookFile bf, String str) {
		try {
			FileOutputStream wf = new FileOutputStream(bf.getDiskFile().asFile());
			wf.write(str.getBytes("utf-8"));
			wf.flush();
			wf.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void writeBytes(BookFile bf, byte[] bytes) {
		try {
			File f = bf.getDiskFile().asFile();
			if(!f.getParentFile().exists()){
				f.getParentFile().mkdirs();
			}
			FileOutputStream wf = new FileOutputStream(f);
			wf.write(bytes);
			wf.flush();
			wf.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This returns null when the file is missing or a read fails, and an empty array for an empty
	 * file.
	 */
	public static byte[] readBytes(BookFile bf) {
		File f = bf.getDiskFile().asFile();
		try {
			FileInputStream rf = new FileInputStream(f);
			ByteArrayOutputStream b = new ByteArrayOutputStream(1024);
			byte[] bt = new byte[1024];
			int len = -1;
			try {
				while ((len = rf.read(bt)) != -1) {
					b.write(bt, 0, len);
				}
				rf.close();
				return b.toByteArray();
			} catch (IOException e) {
			}
		} catch (FileNotFoundException e) {
		}
		return null;
	}

	public static void clearCommentCache(Context context) {
		File dir = null;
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
