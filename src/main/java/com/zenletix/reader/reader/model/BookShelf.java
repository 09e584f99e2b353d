package com.zenletix.reader.reader.model;

import com.zenletix.reader.library.text.view.FixedPosition;
import com.zenletix.reader.library.text.view.ReadingPosition;
import com.zenletix.reader.reader.book.Advertise;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.BookEvent;
import com.zenletix.reader.reader.book.Bookmark;
import com.zenletix.reader.reader.book.Chapter;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The books kept on the device as the reader uses them: a book's chapters, advertises, reading
 * position and bookmarks. Listeners hear of changes to a book's bookmarks.
 */
public abstract class BookShelf {
	/**
	 * Copy-on-write, so listeners added while an event is delivered do not disturb that delivery
	 * and hear only later events.
	 */
	private final List<BookEventListener> listeners = new CopyOnWriteArrayList<BookEventListener>();

	public void addListener(BookEventListener listener) {
		listeners.add(listener);
	}

	/**
	 * Listeners run on the caller's thread in the order added; nothing removes them, a listener
	 * added twice hears each event twice, and one that throws stops those after it.
	 */
	protected void fireBookEvent(BookEvent event, Book book) {
		for (BookEventListener listener : listeners) {
			listener.onBookEvent(event, book);
		}
	}

	public abstract Book getBook(long bookId);

	public abstract void updateBook(Book book);

	/**
	 * Marks the book as read now.
	 */
	public abstract void refreshBook(long bookId);

	public abstract void setBookPlace(long bookId, int place);

	/**
	 * Keeps the chapter the book is open at.
	 */
	public abstract void saveReadingState(Book book);

	/**
	 * Keeps the chapter (by its number) the book is open at.
	 */
	public abstract void setReadingChapter(long chapterNumber, long bookId, boolean notify);

	/**
	 * At most count chapters of the book, in order, from the given chapter number on.
	 */
	public abstract LinkedList<Chapter> getChapters(long bookId, int from, int count);

	public abstract Chapter getChapterInfo(long bookId, int number);

	public abstract void saveChapters(List chapters, long bookId);

	/**
	 * Whether the book has the chapter whose number the tag gives.
	 */
	public abstract boolean hasChapter(Book book, String tag);

	/**
	 * The advertise shown at a chapter of the book, or null.
	 */
	public abstract Advertise getAdvertise(long bookId, int chapter);

	/**
	 * The ids of the book's advertises that the device holds.
	 */
	public abstract List getAdIds(long bookId, long userId);

	public abstract void saveAdvertises(long bookId, List advertises);

	public abstract ReadingPosition getReadingPosition(long bookId);

	public abstract void savePosition(long bookId, FixedPosition position);

	public abstract List getBookmarks(BookmarkQuery query);

	public abstract void saveBookmark(Bookmark bookmark);

	public abstract void updateBookmark(Bookmark bookmark);

	public abstract void deleteBookmark(long bookmarkId);
}
