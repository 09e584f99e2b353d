package com.zenletix.reader.reader.model;

import com.zenletix.reader.reader.book.Book;

/**
 * Asks a shelf for a book's bookmarks: the visible ones (or the hidden ones), at most limit of
 * them, of one chapter or (chapter null) of all.
 */
public class BookmarkQuery {
	public final Book book;
	public final boolean visible;
	public final int limit;
	/**
	 * Null asks for the bookmarks of every chapter, which is why it is boxed.
	 */
	public final Long chapter;

	public BookmarkQuery(Book book, boolean visible, int limit, Long chapter) {
		this.book = book;
		this.visible = visible;
		this.limit = limit;
		this.chapter = chapter;
	}

	public BookmarkQuery(Book book, int limit, Long chapter) {
		// Without the flag the query asks for the visible bookmarks.
		this(book, true, limit, chapter);
	}
}
