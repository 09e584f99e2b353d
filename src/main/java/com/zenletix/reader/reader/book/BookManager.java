/*
 * Keeps book, chapter and bookmark records by wrapping a BookStorage. Most methods pass straight
 * through to it. Book lookups without an explicit second key use the current user's id from the
 * app library. Adding or changing a book fires Added or Updated, and bookmark changes on a found
 * book fire BookmarksUpdated. Chapter cache flags come from whether each chapter file exists under
 * the app's book store path.
 */
package com.zenletix.reader.reader.book;

import com.zenletix.reader.library.core.filesystem.BookFile;
import com.zenletix.reader.library.text.view.FixedPosition;
import com.zenletix.reader.library.text.view.TextPosition;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BookManager extends BookRepository {
	private final Map cache = Collections.synchronizedMap(new TreeMap());
	public final List bookList;
	private volatile LoadState state = LoadState.NotStarted;

	private final BookStorage repository;

	public BookManager(BookStorage bookStorage, List initialBooks) {
		this.repository = bookStorage;
		// Copies the caller's list before wrapping it, so later changes to initialBooks do not
		// show here. A null list throws NullPointerException.
		this.bookList = Collections.unmodifiableList(new ArrayList(initialBooks));
	}

	@Override
	public Book getBook(long bookId) {
		// Keys the lookup by the current user's id, while findBook takes the second key from the
		// caller.
		return repository.findRecord(bookId, ReaderApplication.getAppLibrary().getUserId());
	}

	public Book findBook(long bookId, long fileId) {
		return repository.findRecord(bookId, fileId);
	}

	private boolean upsertBook(Book inputBook, boolean notify) {
		boolean result = false;
		if (inputBook != null) {
			Book cachedBook = repository.findRecord(inputBook.getBookId(),
					ReaderApplication.getAppLibrary().getUserId());
			// A stored book is updated only when notify is set. With notify false, nothing happens
			// and false is returned.
			if (cachedBook != null) {// if the book is already stored
				if (notify) {
					// Copies the input's path, author, page count, read time, source type,
					// bookmark position and font size onto the stored instance. That stored
					// instance, not the input, is what gets passed on and announced.
					cachedBook.updateFrom(inputBook);
					repository.removeRecord(cachedBook);
					fireBookEvent(BookEvent.Updated, cachedBook);
					result = true;
				}
			} else {// if the book is not stored yet
				// Added fires, and true is returned, only when containsRecord returns true.
				if (repository.containsRecord(inputBook)) {
					fireBookEvent(BookEvent.Added, inputBook);
					result = true;
				}
			}
		}
		return result;
	}

	@Override
	public void saveBook(final Book book) {
		Book existingBook = repository.findRecord(book.getBookId(), ReaderApplication.getAppLibrary().getUserId());
		if (existingBook == null) {
			// Unlike upsertBook, Added fires here whatever containsRecord returns.
			repository.containsRecord(book);
			fireBookEvent(BookEvent.Added, book);
		} else {
			existingBook.updateFrom(book);
			repository.removeRecord(existingBook);
			fireBookEvent(BookEvent.Updated, existingBook);
		}
	}

	@Override
	public synchronized boolean addBook(final Book book) {
		return upsertBook(book, true);
	}

	@Override
	public void deleteBook(final long bookId) {
		// -1 is treated as no book id, and nothing is deleted.
		if (bookId != -1)
			repository.deleteBook(bookId);

	}

	public LoadState getState() {
		return state;
	}

	@Override
	public List listBooks(long id) {
		return toBookList(repository.listFilesByBook(id), id);
	}

	/**
	 * 将Long转换成对应的Book对象
	 * @param list
	 *            待转换Long的集合
	 * @param bookId
	 * @return
	 */
	private List toBookList(final List list, final long bookId) {
		final List books = new ArrayList(list.size());
		// Each element must be a Long or a ClassCastException is thrown. Ids with no matching
		// record are skipped, so the result can be shorter than the input.
		for (Long id : (List<Long>) list) {
			// The element goes in as the book id and the method's bookId goes in as the second
			// key.
			final Book book = findBook(id.longValue(), bookId);
			if (book != null) {
				books.add(book);
			}
		}
		return books;
	}

	@Override
	public void insertBook(final Book book) {
		fireBookEvent(BookEvent.Opened, book);
	}

	@Override
	public List queryRecords(FileQuery query) {
		return repository.queryRecords(query);
	}

	public List queryBooks(final long bookId, final boolean includeHidden, final int limit, final int offset, final Long sinceId) {
		return repository.loadRecords(bookId, includeHidden, limit, offset, sinceId);
	}

	@Override
	public void addBookmark(final Bookmark bookmark) {
		if (bookmark != null) {
			// The storage's returned id is written onto the bookmark before any event. An event
			// fires only for hidden bookmarks whose book is found.
			final long id = repository.insertEntry(bookmark);
			bookmark.setId(id);
			if (bookmark.hidden) {
				final Book book = getBook(bookmark.getBookId());
				if (book != null) {
					fireBookEvent(BookEvent.BookmarksUpdated, book);
				}
			}
		}
	}

	@Override
	public void removeBookmark(final Bookmark bookmark) {
		// An id of -1 means the bookmark was never stored, so there is nothing to remove.
		if (bookmark != null && bookmark.getId() != -1) {
			repository.removeBook(bookmark.getId());
			if (bookmark.hidden) {
				final Book book = getBook(bookmark.getBookId());
				if (book != null) {
					fireBookEvent(BookEvent.BookmarksUpdated, book);
				}
			}
		}

	}

	@Override
	public TextPosition loadText(final long bookId) {
		return repository.loadRange(bookId);
	}

	@Override
	public void saveText(
			final long bookId,
			final TextPosition position) {

		if (bookId != -1)
			repository.saveText(bookId, position);

	}

	@Override
	public boolean containsIndex(Book book, String index) {
		return book.containsIndex(repository, index);
	}

	@Override
	public void saveChapters(List chapters, Long bookId) {
		// A null or empty list returns before the store path is resolved. For any other list,
		// bookId must be non-null because it is unboxed.
		if (chapters == null || chapters.isEmpty())
			return;
		final String bookStorePath = ReaderApplication.getAppLibrary().getBookStorePath();
		for (Iterator iterator = chapters.iterator(); iterator.hasNext();) {
			Chapter chapter = (Chapter) iterator.next();
			final BookFile bookFile = BookFileResolver.getBookFile(
					bookStorePath, bookId.longValue(), chapter.num);
			// Each chapter's cached flag is overwritten from whether its file exists in the store.
			// For example, if chapter 3's file is missing, cached becomes false even if it was
			// true before the list is handed on.
			if (null != bookFile && bookFile.exists()) {
				chapter.cached = true;
			} else {
				chapter.cached = false;
			}
		}
		repository.deleteRecordsFor(chapters, bookId);
	}

	@Override
	public LinkedList loadFileRange(long bookId, int start,
			int end) {
		return repository.loadFileRange(bookId, start, end);
	}

	@Override
	public void setChapterEnabled(long markId, long bookId, boolean notify) {
		if (markId != -1) {
			repository.removeBook(markId);
			// The event fires only when notify is set and the book is found.
			if (notify) {
				final Book book = getBook(bookId);
				if (book != null) {
					fireBookEvent(BookEvent.BookmarksUpdated, book);
				}
			}
		}
	}

	@Override
	public Advertise getFileInfoOf(long bookId, int index) {
		return repository.getFileRecord(bookId, index);
	}

	@Override
	public void saveFileInfos(long bookId, List advertises) {
		repository.saveFileInfos(bookId, advertises);
	}

	@Override
	public List listFilesOf(long bookId, long start) {
		return repository.listFilesOf(bookId, start);
	}

	@Override
	public void evictBook(long bookId) {
		Book book = getBook(bookId);
		// The book must be found for the current user, or getFontSize throws NullPointerException.
		repository.deleteFile(bookId, book.getFontSize());
	}

	@Override
	public void clearCache(long bookId) {
		repository.clearCache(bookId);
	}

	@Override
	public void updateRecordsAt(List chapters, long bookId, int version) {
		repository.updateRecordsAt(chapters, bookId, version);
	}

	@Override
	public List listFilesByBook(long bookId) {
		return repository.listFilesByBook(bookId);
	}

	@Override
	public void setShowHidden(boolean show) {
		this.repository.setShowHidden(show);
	}

	@Override
	public Chapter getFileRecord(long bookId, int num) {
		return this.repository.getFileInfoOf(bookId, num);
	}

	@Override
	public long refreshBook(long bookId) {
		return this.repository.countFiles(bookId);
	}

	@Override
	public String getBookPath(long bookId, long fileId) {
		return this.repository.getBookPath(bookId, fileId);
	}

	@Override
	public boolean isIndexLoaded(long bookId) {
		final TextPosition savedData = loadText(bookId);
		// Only a FixedPosition carries a chapter index; any other position, or null, counts as 0.
		int saved = savedData instanceof FixedPosition ? ((FixedPosition) savedData).getChapterIndex() : 0;
		// A saved index of 0 or less falls back to chapter 1. So saved 0 checks chapter 1's file,
		// and saved 7 checks chapter 7's.
		int chapterIndex = saved <= 0 ? 1 : saved;
		final BookFile file = BookFileResolver.getBookFile(ReaderApplication.getAppLibrary().getBookStorePath(), bookId, chapterIndex);
		return file.exists();
	}

	@Override
	public void markBookAccessed(long bookId) {
		this.repository.markBookAccessed(bookId);
	}

	@Override
	public List listAll() {
		return repository.listAll();
	}

	@Override
	public void removeRecord(Book book) {
		this.repository.deleteFileRecord(book);
	}

	@Override
	public int getLatestVersion(long bookId) {
		return repository.getLatestVersion(bookId);
	}

	@Override
	public boolean isRecordValid(Book book) {
		return repository.isRecordValid(book);
	}

	@Override
	public void unloadBook(long bookId) {
		repository.refreshBook(bookId);
	}

	@Override
	public void deleteFile(long bookId, int num) {
		this.repository.hasFile(bookId, num);

	}

	@Override
	public int getFileCount(long bookId) {
		return this.repository.getFileCount(bookId);
	}

	@Override
	public void markFileRead(long bookId, int num) {
		this.repository.markFileRead(bookId, num);
	}

	@Override
	public void deleteRecords(final List bookmarks) {
		this.repository.deleteRecords(bookmarks);
	}

	@Override
	public void updateRecords(List bookmarks, long bookId) {
		this.repository.updateRecords(bookmarks, bookId);
	}

	@Override
	public boolean hasBook(long bookId) {
		return this.repository.hasBook(bookId);
	}

	@Override
	public Chapter getChapter(long bookId, int num) {
		return this.repository.findFileInfo(bookId, num);
	}

	@Override
	public void updateVisibility(boolean enabled, final List chapterNums, final long bookId) {
		this.repository.updateVisibility(enabled, chapterNums, bookId);

	}

}
