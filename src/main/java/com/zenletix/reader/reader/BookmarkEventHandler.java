/*
 * Reacts to book events for the presenter. A bookmark change for the shown book updates the view
 * at that book's chapter, and an Updated event saves the book through the presenter.
 */
package com.zenletix.reader.reader;

import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.BookEvent;
import com.zenletix.reader.reader.model.BookEventListener;

class BookmarkEventHandler implements BookEventListener {
	final ReaderPresenter presenter;
	
	BookmarkEventHandler(ReaderPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onBookEvent(BookEvent type, Book book) {
		switch (type) {
		case BookmarkStyleChanged:
		case BookmarksUpdated:
			// Events for other books, and events that arrive before any book is open, are ignored.
			if (this.presenter.book != null && (book == null || book.equals(this.presenter.book.description))) {
				if (this.presenter.pageView.getModel() != null) {
					// 未指定书籍时按当前书籍处理
					Book target = book != null ? book : this.presenter.book.description;
					this.presenter.onViewUpdated(this.presenter.pageView, target.chapterIndex);
				}
			}
			break;
		case Updated:
			// Updated saves the event's book without checking it against the open book.
			this.presenter.saveBook(book);
			break;
		default:
			break;
		}
	}
}
