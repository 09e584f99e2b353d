/*
 * Captures a layout's position when built. When run, it saves that position for the book,
 * refreshes the book's shelf entry and marks the book's place as Read.
 */
package com.zenletix.reader.reader;

import com.zenletix.reader.library.text.view.FixedPosition;
import com.zenletix.reader.library.text.view.TextLayout;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.BookPlace;

class BookmarkSaveTask implements Runnable {
	final ReaderPresenter presenter;
	private final Book book;
	private final FixedPosition position;

	BookmarkSaveTask(ReaderPresenter presenter, Book book, TextLayout layout) {
		this.presenter = presenter;
		this.book = book;
		this.position = new FixedPosition(layout.getPosition());
		// The layout's page index, not the position's own value, is stored as the chapter index.
		this.position.chapterIndex = layout.getPageIndex();
	}

	@Override
	public void run() {
		this.presenter.bookShelf.savePosition(book.getId(), position);
		this.presenter.bookShelf.refreshBook(book.getId());
		this.presenter.bookShelf.setBookPlace(book.getId(), BookPlace.Read.ordinal());
	}
}
