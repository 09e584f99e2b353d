package com.zenletix.reader.library.core.loader;

import com.zenletix.reader.android.util.FileCache;
import com.zenletix.reader.library.core.config.LoaderType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the download of each URL, started once and cached under the app's cache folder (a
 * folder per kind of download).
 */
public final class LoaderManager {
	private static final LoaderManager instance = new LoaderManager();
	private final Map<String, Loader> loaders = new HashMap<String, Loader>();

	public static LoaderManager getInstance() {
		return instance;
	}

	private LoaderManager() {
	}

	/**
	 * The download of the URL: running, finished, or started now when there was none or the last
	 * one was cancelled or failed.
	 */
	public synchronized Loader getLoader(String url, LoaderType type) {
		Loader loader = loaders.get(url);
		// Reused unless cancelled, or finished without its file; otherwise replaced, which
		// downloads again.
		if (loader == null || loader.isCancelled() || (loader.isFinished() && !loader.isCached())) {
			// Falls back to the JVM temp directory while FileCache has no primary cache directory.
			File root = FileCache.primaryCacheDir != null ? FileCache.primaryCacheDir
					: new File(System.getProperty("java.io.tmpdir"));
			// One folder per LoaderType, named by its lowercase name.
			File folder = new File(root, type.name().toLowerCase());
			folder.mkdirs();
			// Named by the URL's hash in hex and its length, e.g. hash 0x1a2b and length 40 give
			// "1a2b_40".
			loader = new Loader(url, new File(folder, Integer.toHexString(url.hashCode()) + '_' + url.length()));
			loaders.put(url, loader);
			loader.start();
		}
		return loader;
	}
}
