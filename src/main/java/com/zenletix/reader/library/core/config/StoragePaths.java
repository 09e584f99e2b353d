package com.zenletix.reader.library.core.config;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its files: the books directory (one folder per account, then per book) and
 * the cache directory (covers). The application makes the one instance when it starts.
 */
public class StoragePaths {
	private static StoragePaths instance;
	private final Context context;

	/**
	 * Every construction replaces the shared instance; getInstance returns null until one is made.
	 */
	public StoragePaths(Context context) {
		this.context = context;
		instance = this;
	}

	public static StoragePaths getInstance() {
		return instance;
	}

	/**
	 * Built afresh on each call under the context's files directory, e.g. <files dir>/books.
	 */
	public String getBooksDirectory() {
		return new File(context.getFilesDir(), "books").getPath();
	}

	public String getCacheDirectory() {
		return context.getCacheDir().getPath();
	}
}
