package com.zenletix.reader.library.core.config;

/**
 * The kinds of file that the download manager fetches; each kind keeps its files in a cache
 * folder of its own.
 */
public class DownloadConfig {
	/** The images of a book's advertisements. */
	public static final int TYPE_ADVERTISE = 1;
}
