package com.zenletix.reader.library.ui.android.launcher;

import android.content.Context;

import com.zenletix.reader.library.ui.android.db.ReaderIntents;

/**
 * Opens the reader at a chapter (ReaderIntents.openReaderForced: the chapter asked for is opened
 * even when the book has a saved position).
 */
public abstract class ReaderLauncher extends ReaderIntents {
	public static void openChapter(Context context, long bookId, int chapterIndex, boolean detailPage) {
		// bookId, chapterIndex and detailPage go through unchanged; nothing is checked here.
		openReaderForced(context, bookId, chapterIndex, detailPage);
	}
}
