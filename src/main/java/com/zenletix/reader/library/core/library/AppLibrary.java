package com.zenletix.reader.library.core.library;

import com.zenletix.reader.library.core.config.StoragePaths;

import java.util.Collections;
import java.util.List;

/**
 * The app's library of book files: the directories that hold them.
 */
public class AppLibrary {
	private static final AppLibrary instance = new AppLibrary();

	public static AppLibrary getInstance() {
		return instance;
	}

	/**
	 * The directories that hold the books' files: the app's books directory.
	 */
	public List getBookPaths() {
		// Needs StoragePaths made first; the list has one element and cannot be changed.
		return Collections.singletonList(StoragePaths.getInstance().getBooksDirectory());
	}
}
