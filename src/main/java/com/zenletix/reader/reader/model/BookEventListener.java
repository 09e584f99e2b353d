package com.zenletix.reader.reader.model;

import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.BookEvent;

/**
 * Told of what happens to the books of a shelf.
 */
public interface BookEventListener {
	/**
	 * Runs on the firing thread; throwing stops later listeners.
	 */
	void onBookEvent(BookEvent event, Book book);
}
