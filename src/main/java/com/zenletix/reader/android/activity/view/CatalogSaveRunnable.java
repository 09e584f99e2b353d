/*
 * Persists the first online catalog load on a background thread for OnlineCatalogCallback: the
 * book, the received chapters and the fragment's chapterTotal.
 */
package com.zenletix.reader.android.activity.view;

import java.util.List;

import com.zenletix.reader.library.ui.android.parser.ContentResponse;
import com.zenletix.reader.reader.book.Book;

class CatalogSaveRunnable implements Runnable {
	final OnlineCatalogCallback callback;
	final ContentResponse response;
	final List items;
	
	CatalogSaveRunnable(OnlineCatalogCallback callback, ContentResponse response, List items){
		this.callback = callback;
		this.response = response;
		this.items = items;
	}
	
	@Override
	public void run() {
		Book book = response.getBook();
		callback.fragment.bookLibrary.saveBook(book);
		callback.fragment.bookLibrary.saveChapters(items, callback.fragment.bookId);
		// chapterTotal is read when the thread runs, after OnlineCatalogCallback has already set
		// it from the response.
		callback.fragment.bookLibrary.saveChapterTotal(callback.fragment.bookId, callback.fragment.chapterTotal);
	}
}
