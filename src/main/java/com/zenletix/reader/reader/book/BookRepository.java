/*
 * Abstract base for a book collection: subclasses supply every storage operation, while this class
 * holds just the listener list and delivers book events to it on the calling thread. Subclasses
 * raise events through fireBookEvent, and nothing here removes a listener once it is added.
 */
package com.zenletix.reader.reader.book;

import com.zenletix.reader.library.text.view.TextPosition;
import com.zenletix.reader.reader.model.BookEventListener;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A collection of books with their chapters, positions and bookmarks; BookManager keeps one over a
 * BookStorage and ReaderRepository hands each call to the current manager. Listeners hear of
 * changes to the books.
 */
public abstract class BookRepository {
	/**
	 * A copy-on-write list: fireBookEvent loops over a snapshot, so a listener added during
	 * delivery does not get the event in progress, and the loop never throws
	 * ConcurrentModificationException.
	 */
	private final List<BookEventListener> listeners = new CopyOnWriteArrayList<BookEventListener>();

	/**
	 * There is no duplicate check: a listener added twice hears each event twice.
	 */
	public void addListener(BookEventListener listener) {
		listeners.add(listener);
	}

	/**
	 * Listeners run in the order they were added; an exception thrown by one ends the loop, so the
	 * later listeners miss that event.
	 */
	protected void fireBookEvent(BookEvent event, Book book) {
		for (BookEventListener listener : listeners)
			listener.onBookEvent(event, book);
	}

	/**
	 * Every operation below is abstract with no default, so a concrete repository must define each
	 * one.
	 */
	public abstract List listBooks(long id);

	public abstract void unloadBook(long bookId);

	public abstract void deleteBook(long bookId);

	public abstract Book getBook(long bookId);

	public abstract boolean addBook(Book book);

	public abstract void evictBook(long bookId);

	public abstract void saveBook(Book book);

	public abstract TextPosition loadText(long bookId);

	public abstract void saveText(long bookId, TextPosition position);

	public abstract boolean containsIndex(Book book, String index);

	public abstract List queryRecords(FileQuery query);

	public abstract void addBookmark(Bookmark bookmark);

	public abstract void removeBookmark(Bookmark bookmark);

	public abstract void saveChapters(List chapters, Long bookId);

	public abstract LinkedList loadFileRange(long bookId, int start, int end);

	public abstract void setChapterEnabled(long markId, long bookId, boolean notify);

	public abstract void saveFileInfos(long bookId, List chapters);

	public abstract Advertise getFileInfoOf(long bookId, int index);

	public abstract List listFilesOf(long bookId, long start);

	public abstract void updateRecordsAt(List chapters, long bookId, int version);

	public abstract List listFilesByBook(long bookId);

	public abstract void setShowHidden(boolean show);

	public abstract Chapter getFileRecord(long bookId, int index);

	public abstract String getBookPath(long bookId, long fileId);

	public abstract long refreshBook(long bookId);

	public abstract boolean hasBook(long bookId);

	public abstract void insertBook(Book book);

	public abstract void updateVisibility(boolean enabled, List chapterNums, long bookId);

	public abstract void markBookAccessed(long bookId);

	public abstract List listAll();

	public abstract void removeRecord(Book book);

	public abstract int getLatestVersion(long bookId);

	public abstract boolean isRecordValid(Book book);

	public abstract void clearCache(long bookId);

	public abstract void markFileRead(long bookId, int num);

	public abstract int getFileCount(long bookId);

	public abstract void deleteFile(long bookId, int num);

	public abstract void deleteRecords(List bookmarks);

	public abstract void updateRecords(List bookmarks, long bookId);

	public abstract boolean isIndexLoaded(long bookId);

	public abstract Chapter getChapter(long bookId, int num);
}
