/*
 * Hands the context, book and bookmark straight to the inherited openBookmarks.
 */
package com.zenletix.reader.library.ui.android.db;

import android.content.Context;

import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.Bookmark;

/**
 * Opens the reader at a bookmark (ReaderIntents.openBookmarks).
 */
public abstract class BookOpener extends ReaderIntents {
	public static void open(Context context, Book book, Bookmark bookmark) {
		openBookmarks(context, book, bookmark);
	}
}
