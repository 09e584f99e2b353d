/*
 * Abstract conversions of Book and Bookmark objects to strings and back, one method per direction.
 */
package com.zenletix.reader.reader.book;

abstract class BookSerializer {
	public abstract String serializeBook(final Book book);
	public abstract String serializeBookmark(final Bookmark bookmark);
	public abstract Book parseBook(final String string);
	public abstract Bookmark parseBookmark(final String string);
}
