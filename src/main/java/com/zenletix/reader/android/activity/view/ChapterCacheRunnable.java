/*
 * Saves the book and one received chapter page to the library on a background thread started by
 * CatalogPageCallback.
 */
package com.zenletix.reader.android.activity.view;

import java.util.LinkedList;

import com.zenletix.reader.library.ui.android.parser.ContentResponse;
import com.zenletix.reader.reader.book.Book;

class ChapterCacheRunnable implements Runnable {
	
	final CatalogPageCallback callback;
	final ContentResponse result;
	final LinkedList list;
	
	ChapterCacheRunnable(CatalogPageCallback callback, ContentResponse result, LinkedList list){
		this.callback = callback;
		this.result = result;
		this.list = list;
	}

	@Override
	public void run() {
		Book book = result.getBook();
		this.callback.fragment.bookLibrary.saveBook(book);
		// Only the page passed in is saved, under the fragment's bookId; chapterTotal is not
		// stored here.
		this.callback.fragment.bookLibrary.saveChapters(list, callback.fragment.bookId);
	}
}
