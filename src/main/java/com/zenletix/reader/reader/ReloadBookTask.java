/*
 * Runnable that asks the presenter to display the given book with true, as ChapterLoadListener
 * does.
 */
package com.zenletix.reader.reader;

import com.zenletix.reader.reader.book.Book;

class ReloadBookTask implements Runnable {
	final ReaderPresenter presenter;
	final Book book;
	
	ReloadBookTask(ReaderPresenter presenter, Book book) {
		this.presenter = presenter;
		this.book = book;
	}

	public void run() {
		presenter.displayBook(book, true);
	}
}
