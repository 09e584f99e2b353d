/*
 * Runnable that calls the presenter's showBook with the book given at construction.
 */
package com.zenletix.reader.reader;

import com.zenletix.reader.reader.book.Book;

class ShowBookTask implements Runnable {
	final ReaderPresenter presenter;
	final Book book;
	
	ShowBookTask(ReaderPresenter presenter, Book book) {
		this.presenter = presenter;
		this.book = book;
	}

	public void run() {
		presenter.showBook(book);
	}
}
