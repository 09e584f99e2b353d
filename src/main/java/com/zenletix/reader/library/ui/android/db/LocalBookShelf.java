/*
 * Reads and writes the BookDatabase's tables directly through its db field. Lists and single
 * values come through the database's queryBooks, queryLongs and queryLong helpers. Shelf lists
 * join Books with ShelfBook for one account. The chapter, advertise, reading-position and bookmark
 * methods each map rows of one table to model objects and back. Bookmark writes, and
 * setReadingChapter when asked, fire a BookEvent through the BookShelf base; saveChapters and
 * saveAdvertises run in a transaction of their own.
 */
package com.zenletix.reader.library.ui.android.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenletix.reader.library.text.view.FixedPosition;
import com.zenletix.reader.library.text.view.ReadingPosition;
import com.zenletix.reader.reader.book.Advertise;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.BookEvent;
import com.zenletix.reader.reader.book.Bookmark;
import com.zenletix.reader.reader.book.Chapter;
import com.zenletix.reader.reader.book.ChargeType;
import com.zenletix.reader.reader.book.VisibilityType;
import com.zenletix.reader.reader.model.BookShelf;
import com.zenletix.reader.reader.model.BookmarkQuery;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * The books kept on the device, over the app's BookDatabase: each account's shelf, a book's
 * place, cover and chapter files.
 */
public class LocalBookShelf extends BookShelf {
	private final BookDatabase database;
	private boolean changed;
	private boolean shelfSynced;

	public LocalBookShelf(BookDatabase database) {
		this.database = database;
	}

	/**
	 * Books with the latest shelf access_time come first; books with equal times fall back to
	 * Books.sort_order.
	 */
	private static final String SHELF = "SELECT " + BookDatabase.BOOK_COLUMNS
			+ " FROM Books JOIN ShelfBook ON Books.book_id = ShelfBook.book_id WHERE ShelfBook.userid = ? ORDER BY ShelfBook.access_time DESC, Books.sort_order";

	/**
	 * The account's shelf, the book read last first.
	 */
	public List getBooks(long userId) {
		return database.queryBooks(SHELF, String.valueOf(userId));
	}

	public List loadBooks(long userId) {
		return getBooks(userId);
	}

	public List getShelfBooks(long userId) {
		return getBooks(userId);
	}

	public List getShelfBookIds(long userId) {
		// Reads ShelfBook alone in access_time order, so it lists a shelf row even when that book
		// has no Books row.
		return database.queryLongs("SELECT book_id FROM ShelfBook WHERE userid = ? ORDER BY access_time DESC", String.valueOf(userId));
	}

	public List loadBookIds(long userId) {
		return getShelfBookIds(userId);
	}

	public List getBookIds(long userId) {
		return getShelfBookIds(userId);
	}

	public Book getBook(long bookId) {
		return database.findBook(bookId);
	}

	public Book loadBook(long bookId) {
		return database.findBook(bookId);
	}

	public boolean hasBook(Book book) {
		return database.findBook(book.getBookId()) != null;
	}

	public Book findBook(long bookId) {
		return database.findBook(bookId);
	}

	public void addBook(Book book) {
		database.addBook(book);
	}

	public void saveBook(Book book) {
		database.saveBook(book);
	}

	/**
	 * Whether the book is on a shelf (has a shelf row).
	 */
	public boolean isDownloaded(long bookId) {
		// ShelfBook holds at most one row per book, so the count is 0 or 1.
		return database.queryLong(0, "SELECT COUNT(*) FROM ShelfBook WHERE book_id = ?", String.valueOf(bookId)) > 0;
	}

	public void deleteBook(long bookId) {
		database.deleteBook(bookId);
	}

	/**
	 * Forgets the book's chapter files; the chapter list is fetched again.
	 */
	public void clearBookCache(long bookId) {
		// Deletes every Files row of the book, including each chapter's enabled flag.
		database.db.delete("Files", "book_id = ?", new String[] { String.valueOf(bookId) });
	}

	/**
	 * Gives the books shelf rows of the account, stamped with each book's last sync time; the
	 * books' own rows stay as they are.
	 */
	public void saveBooks(List books, long userId) {
		database.saveShelf(books, userId);
	}

	/**
	 * Keeps the books on the account's shelf, after the books already there.
	 */
	public void saveBooks(List books, long userId, int place) {
		// The fallback of -1 gives the first book of an account with no books order 0. If the
		// highest sort_order is 4, three books get 5, 6 and 7 in list order.
		long order = database.queryLong(-1, "SELECT MAX(sort_order) FROM Books WHERE user_id = ?", String.valueOf(userId));
		for (Object item : books) {
			Book book = (Book) item;
			// Each book is changed in place before saving, so the caller's objects carry the new
			// user, place and order.
			book.setUserId(userId);
			book.setShelfType(place);
			book.setOrder((int) ++order);
			database.saveBook(book);
		}
		// Shelf rows are written after all the book rows, in a transaction of their own.
		database.saveShelf(books, userId);
	}

	public void saveBooksAtPlace(List books, long userId, int place) {
		saveBooks(books, userId, place);
	}

	public void bindBooksToUser(List books, long userId) {
		database.saveShelf(books, userId);
	}

	public void refreshShelf(List books) {
		// The account is taken from the first book and every book is filed under it. A null or
		// empty list does nothing.
		if (books != null && !books.isEmpty())
			saveBooks(books, ((Book) books.get(0)).getUserId());
	}

	/**
	 * Writes what the server tells of a stored book (chkbooks.do: cover, chapters on the server,
	 * words, serial and sale state; a chapter reply: the chapters the device has) over its row;
	 * its title, shelf and reading state stay.
	 */
	public void updateBook(Book book) {
		ContentValues values = new ContentValues();
		values.put("cover", book.getCoverUrl());
		values.put("max_part_num", book.getMaxPartNum());
		values.put("word_count", book.wordCount);
		values.put("series", book.getSerialStatus());
		values.put("online", book.getStatus());
		// A chapter reply also tells how many chapters the device now has (the reader's update).
		if (book.getLocalChapterCount() > 0)
			values.put("part_count", book.getLocalChapterCount());
		// Only the columns put above are written, and a book with no row is not added.
		database.db.update("Books", values, "book_id = ?", new String[] { String.valueOf(book.getBookId()) });
	}

	public void refreshBook(Book book) {
		database.updateBook(book);
	}

	public void updateBooks(List books) {
		// Each book goes through BookDatabase.updateBook, which writes every mapped column and
		// inserts a missing row, unlike this class's own updateBook.
		for (Object book : books)
			database.updateBook((Book) book);
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	public void setShelfSynced(boolean synced) {
		this.shelfSynced = synced;
	}

	/**
	 * The value is stored as its String.valueOf text. SQLite's INTEGER affinity turns numeric text
	 * such as "3" back into a number for place and is_read. A null value is stored as the text
	 * "null".
	 */
	private void setColumn(long bookId, String column, Object value) {
		ContentValues values = new ContentValues();
		values.put(column, String.valueOf(value));
		database.db.update("Books", values, "book_id = ?", new String[] { String.valueOf(bookId) });
	}

	public void bindCover(String coverUrl, Long bookId) {
		setColumn(bookId, "cover", coverUrl);
	}

	public void saveBookFile(String fileName, Long bookId) {
		setColumn(bookId, "file_name", fileName);
	}

	public int getBookPlace(long bookId) {
		// Returns 0 when the book has no row or its place is NULL.
		return (int) database.queryLong(0, "SELECT place FROM Books WHERE book_id = ?", String.valueOf(bookId));
	}

	public void setBookPlace(long bookId, int place) {
		setColumn(bookId, "place", place);
	}

	public int getBookType(long bookId) {
		return (int) database.queryLong(0, "SELECT source_type FROM Books WHERE book_id = ?", String.valueOf(bookId));
	}

	public int loadBookType(long bookId) {
		return getBookType(bookId);
	}

	/**
	 * Puts the book first on the current account's shelf.
	 */
	public void markOpened(long bookId) {
		database.markShelfAccess(bookId);
	}

	/**
	 * The book being opened: it goes first on the current account's shelf.
	 */
	public void setCurrentBook(long bookId) {
		markOpened(bookId);
	}

	public void markRead(long bookId) {
		// Sets is_read to 1. The column is not part of BOOK_COLUMNS, so readBook does not return
		// it.
		setColumn(bookId, "is_read", 1);
	}

	public int getMaxShelfIndex(long userId) {
		// Highest shelf_index among the books on the account's shelf, or 0 when the shelf is
		// empty.
		return (int) database.queryLong(0, "SELECT MAX(shelf_index) FROM Books JOIN ShelfBook ON Books.book_id = ShelfBook.book_id WHERE ShelfBook.userid = ?", String.valueOf(userId));
	}

	public int loadLastIndex(long userId) {
		return getMaxShelfIndex(userId);
	}

	public int getChapterIndex(long userId) {
		return getMaxShelfIndex(userId);
	}

	/**
	 * The chapter the book was last read at (0: not read yet).
	 */
	public long getLastChapterId(long bookId) {
		return database.queryLong(0, "SELECT chapter_index FROM Books WHERE book_id = ?", String.valueOf(bookId));
	}

	public String getChapterTitle(long bookId, long num) {
		android.database.Cursor cursor = database.db.rawQuery("SELECT title FROM Files WHERE book_id = ? AND num = ?", new String[] { String.valueOf(bookId), String.valueOf(num) });
		try {
			// Returns null when that chapter has no row.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * The paid chapters of the book that are open to the account.
	 */
	public List getBoughtChapterIds(long bookId, long userId) {
		// A chapter counts as paid when its charge equals ChargeType.Charge's ordinal, and as open
		// when enabled is 1, the value saveChapters writes. The result is ordered by chapter
		// number.
		return database.queryLongs("SELECT num FROM Files WHERE book_id = ? AND charge = ? AND enabled = 1 ORDER BY num", String.valueOf(bookId), String.valueOf(ChargeType.Charge.ordinal()));
	}

	// ---------------------------------------------------------------- what the reader keeps

	public void refreshBook(long bookId) {
		ContentValues values = new ContentValues();
		// Stamps only last_read_time, with the current time in milliseconds.
		values.put("last_read_time", System.currentTimeMillis());
		database.db.update("Books", values, "book_id = ?", new String[] { String.valueOf(bookId) });
	}

	public void saveReadingState(Book book) {
		// Writes the book's chapterIndex without firing an event.
		setReadingChapter(book.chapterIndex, book.getBookId(), false);
	}

	public void setReadingChapter(long chapterNumber, long bookId, boolean notify) {
		ContentValues values = new ContentValues();
		values.put("chapter_index", chapterNumber);
		values.put("last_read_time", System.currentTimeMillis());
		database.db.update("Books", values, "book_id = ?", new String[] { String.valueOf(bookId) });
		// The book is loaded only when notify is set, and a book with no row fires nothing.
		Book book = notify ? getBook(bookId) : null;
		if (book != null) {
			fireBookEvent(BookEvent.Updated, book);
		}
	}

	/**
	 * This order fixes readChapter's indexes: 0 num, 1 title, 2 charge, 3 size, 4 visibility.
	 */
	private static final String CHAPTER_COLUMNS = "num, title, charge, size, visibility";

	private static Chapter readChapter(Cursor cursor) {
		Chapter chapter = new Chapter(cursor.getInt(0));
		chapter.num = cursor.getInt(0);
		chapter.name = cursor.getString(1);
		// The stored values are enum ordinals, so reordering ChargeType or VisibilityType changes
		// the meaning of rows already kept.
		chapter.setVip(cursor.getInt(2) == ChargeType.Charge.ordinal());
		chapter.fileSize = cursor.getLong(3);
		chapter.setVisible(cursor.getInt(4) == VisibilityType.Visible.ordinal());
		return chapter;
	}

	public LinkedList<Chapter> getChapters(long bookId, int from, int count) {
		LinkedList<Chapter> chapters = new LinkedList<Chapter>();
		// Returns rows with num of at least from, ascending, up to count of them. The numbers
		// returned need not be contiguous.
		Cursor cursor = database.db.rawQuery("SELECT " + CHAPTER_COLUMNS + " FROM Files WHERE book_id = ? AND num >= ? ORDER BY num LIMIT ?",
				new String[] { String.valueOf(bookId), String.valueOf(from), String.valueOf(count) });
		try {
			while (cursor.moveToNext()) {
				chapters.add(readChapter(cursor));
			}
		} finally {
			cursor.close();
		}
		return chapters;
	}

	public Chapter getChapterInfo(long bookId, int number) {
		LinkedList<Chapter> chapters = getChapters(bookId, number, 1);
		// With chapters 1, 2 and 4 kept, asking for 3 reads chapter 4 first; its number differs,
		// so null is returned.
		return chapters.isEmpty() || chapters.getFirst().num != number ? null : chapters.getFirst();
	}

	/**
	 * Keeps the chapters of the book (a chapter already kept is written over).
	 */
	public void saveChapters(List chapters, long bookId) {
		// The whole list shares one transaction, so a failure keeps none of the new rows.
		database.db.beginTransaction();
		try {
			for (Object item : chapters) {
				Chapter chapter = (Chapter) item;
				ContentValues values = new ContentValues();
				values.put("book_id", bookId);
				values.put("num", chapter.num);
				values.put("title", chapter.name);
				// Charge and visibility are written as enum ordinals, which readChapter reads
				// back. Every saved chapter starts with enabled set to 1.
				values.put("charge", chapter.isVip() ? ChargeType.Charge.ordinal() : ChargeType.Free.ordinal());
				values.put("size", chapter.fileSize);
				values.put("enabled", 1);
				values.put("visibility", chapter.isVisible() ? VisibilityType.Visible.ordinal() : VisibilityType.Invisible.ordinal());
				// CONFLICT_REPLACE on (book_id, num) deletes a kept row first. Its enabled flag
				// therefore returns to 1, and columns not put here, such as version and url,
				// become NULL.
				database.db.insertWithOnConflict("Files", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
			database.db.setTransactionSuccessful();
		} finally {
			database.db.endTransaction();
		}
	}

	/**
	 * Opens (enabled true) or closes the kept chapters of the book with these numbers.
	 */
	public void updateChapters(boolean enabled, List<Integer> nums, long bookId) {
		ContentValues values = new ContentValues();
		values.put("enabled", enabled ? 1 : 0);
		// Runs one update per number, outside a transaction; numbers with no row change nothing.
		for (Integer num : nums)
			database.db.update("Files", values, "book_id = ? AND num = ?", new String[] { String.valueOf(bookId), String.valueOf(num) });
	}

	/**
	 * Keeps the number of chapters the server has of the book.
	 */
	public void saveChapterTotal(long bookId, int total) {
		ContentValues values = new ContentValues();
		values.put("max_part_num", total);
		database.db.update("Books", values, "book_id = ?", new String[] { String.valueOf(bookId) });
	}

	public boolean hasChapter(Book book, String tag) {
		try {
			// The tag must be a decimal chapter number. A non-numeric or null tag, or a null book,
			// gives false.
			return book != null && getChapterInfo(book.getBookId(), Integer.parseInt(tag)) != null;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private List<Advertise> queryAdvertises(String where, String... args) {
		List<Advertise> advertises = new ArrayList<Advertise>();
		// The select order fixes the indexes below; rowid is read first and becomes the
		// Advertise's id.
		Cursor cursor = database.db.rawQuery("SELECT rowid, title, description, image_url, icon_url, link_url, action, params, date, type, position FROM Advertises WHERE " + where, args);
		try {
			while (cursor.moveToNext()) {
				Advertise advertise = new Advertise(cursor.getLong(0));
				advertise.setTitle(cursor.getString(1));
				advertise.setContent(cursor.getString(2));
				advertise.setCover(cursor.getString(3));
				advertise.setIcon(cursor.getString(4));
				advertise.setUrl(cursor.getString(5));
				advertise.setAction(cursor.getString(6));
				advertise.setExtra(cursor.getString(7));
				advertise.setExpireTime(cursor.getLong(8));
				advertise.setType(cursor.getInt(9));
				advertise.setChapterNum(cursor.getLong(10));
				advertises.add(advertise);
			}
		} finally {
			cursor.close();
		}
		return advertises;
	}

	public Advertise getAdvertise(long bookId, int chapter) {
		// There is no ORDER BY, so when several rows share a position, the first one SQLite
		// returns is used.
		List<Advertise> advertises = queryAdvertises("book_id = ? AND position = ?", String.valueOf(bookId), String.valueOf(chapter));
		return advertises.isEmpty() ? null : advertises.get(0);
	}

	public List getAdIds(long bookId, long userId) {
		// Returns the rowids of the book's advertises in ascending order.
		return database.queryLongs("SELECT rowid FROM Advertises WHERE book_id = ? ORDER BY rowid", String.valueOf(bookId));
	}

	/**
	 * Keeps the advertises that the server gave the book, in place of those it had.
	 */
	public void saveAdvertises(long bookId, List advertises) {
		database.db.beginTransaction();
		try {
			// The delete and the inserts share one transaction, so on failure the old advertises
			// remain.
			database.db.delete("Advertises", "book_id = ?", new String[] { String.valueOf(bookId) });
			for (Object item : advertises) {
				Advertise advertise = (Advertise) item;
				ContentValues values = new ContentValues();
				values.put("book_id", bookId);
				values.put("title", advertise.getTitle());
				values.put("description", advertise.getContent());
				values.put("image_url", advertise.getCover());
				values.put("icon_url", advertise.getIcon());
				values.put("link_url", advertise.getUrl());
				values.put("action", advertise.getAction());
				values.put("params", advertise.getExtra());
				// The expire time goes into the date column, which queryAdvertises reads back
				// through setExpireTime.
				values.put("date", advertise.getExpireTime());
				values.put("type", advertise.getType());
				values.put("position", advertise.getChapterNum());
				database.db.insert("Advertises", null, values);
			}
			database.db.setTransactionSuccessful();
		} finally {
			database.db.endTransaction();
		}
	}

	public ReadingPosition getReadingPosition(long bookId) {
		Cursor cursor = database.db.rawQuery("SELECT chapter_index, paragraph, element, char_index FROM BookState WHERE book_id = ?",
				new String[] { String.valueOf(bookId) });
		try {
			// Indexes 0 to 3 are the chapter, paragraph, element and character. Returns null when
			// no position was saved for the book.
			return cursor.moveToFirst() ? new ReadingPosition(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3)) : null;
		} finally {
			cursor.close();
		}
	}

	public void savePosition(long bookId, FixedPosition position) {
		ContentValues values = new ContentValues();
		values.put("book_id", bookId);
		values.put("chapter_index", position.getChapterIndex());
		values.put("paragraph", position.getParagraphIndex());
		values.put("element", position.getElementIndex());
		values.put("char_index", position.getCharIndex());
		// book_id is BookState's key, so REPLACE keeps a single position per book.
		database.db.insertWithOnConflict("BookState", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * This order fixes getBookmarks' indexes, from 0 for bookmark_id to 14 for chapter_name.
	 */
	private static final String BOOKMARK_COLUMNS = "bookmark_id, book_id, text, creation_time, modification_time, start_paragraph, start_element, start_char, end_paragraph, end_element, end_char, visible, style, chapter_index, chapter_name";

	public List getBookmarks(BookmarkQuery query) {
		List<String> args = new ArrayList<String>();
		args.add(String.valueOf(query.book.getBookId()));
		// Only one visibility is read per call; loadRecords calls twice to get both.
		args.add(query.visible ? "1" : "0");
		String where = "book_id = ? AND visible = ?";
		if (query.chapter != null) {
			where += " AND chapter_index = ?";
			args.add(String.valueOf(query.chapter));
		}
		// The limit binds the last ?, so its argument is added after the optional chapter
		// argument. A limit of -1 lists all rows.
		args.add(String.valueOf(query.limit));
		List<Bookmark> bookmarks = new ArrayList<Bookmark>();
		Cursor cursor = database.db.rawQuery("SELECT " + BOOKMARK_COLUMNS + " FROM Bookmarks WHERE " + where + " ORDER BY bookmark_id LIMIT ?",
				args.toArray(new String[args.size()]));
		try {
			while (cursor.moveToNext()) {
				// Rows made by saveBookmark hold a NULL modification_time until updateBookmark
				// stamps it; NULL becomes a null Date here.
				Date modified = cursor.isNull(4) ? null : new Date(cursor.getLong(4));
				Bookmark bookmark = new Bookmark(cursor.getLong(0), cursor.getLong(1), query.book.getTitle(), cursor.getString(2),
						new Date(cursor.getLong(3)), modified, null, 0, query.book.getPath(), cursor.getInt(5), cursor.getInt(6),
						cursor.getInt(7), cursor.getInt(8), cursor.getInt(9), cursor.getInt(10), cursor.getInt(11) == 0,
						cursor.getInt(12), cursor.getInt(13));
				// chapter_name travels through the description field; toValues writes that field
				// back to the same column.
				bookmark.description = cursor.getString(14);
				bookmarks.add(bookmark);
			}
		} finally {
			cursor.close();
		}
		return bookmarks;
	}

	private static ContentValues toValues(Bookmark bookmark) {
		ContentValues values = new ContentValues();
		values.put("book_id", bookmark.getBookId());
		values.put("text", bookmark.getSummary());
		values.put("start_paragraph", bookmark.getParagraphIndex());
		values.put("start_element", bookmark.getElementIndex());
		values.put("start_char", bookmark.getCharIndex());
		// A bookmark without a range uses its own start as the end, so its start and end columns
		// hold the same values.
		com.zenletix.reader.library.text.view.TextPosition end = bookmark.getRange() != null ? bookmark.getRange() : bookmark;
		values.put("end_paragraph", end.getParagraphIndex());
		values.put("end_element", end.getElementIndex());
		values.put("end_char", end.getCharIndex());
		// hidden is stored inverted, as visible 1 or 0, which is the value getBookmarks filters
		// on.
		values.put("visible", bookmark.hidden ? 0 : 1);
		values.put("style", bookmark.getLevel());
		values.put("chapter_index", bookmark.getChapterIndex());
		values.put("chapter_name", bookmark.description);
		return values;
	}

	public void saveBookmark(Bookmark bookmark) {
		ContentValues values = toValues(bookmark);
		Date created = bookmark.getDate(com.zenletix.reader.reader.book.BookmarkField.Creation);
		// A missing creation date is replaced with the current time. synced is set to 0 on every
		// row inserted here.
		values.put("creation_time", created != null ? created.getTime() : System.currentTimeMillis());
		values.put("synced", 0);
		// bookmark_id is an INTEGER PRIMARY KEY, so the rowid that insert returns is the new
		// bookmark's id; insert returns -1 on error.
		bookmark.setId(database.db.insert("Bookmarks", null, values));
		fireBookEvent(BookEvent.BookmarksUpdated, getBook(bookmark.getBookId()));
	}

	public void updateBookmark(Bookmark bookmark) {
		ContentValues values = toValues(bookmark);
		values.put("modification_time", System.currentTimeMillis());
		// creation_time and synced are left out of the values, so an update keeps them.
		database.db.update("Bookmarks", values, "bookmark_id = ?", new String[] { String.valueOf(bookmark.getId()) });
		fireBookEvent(BookEvent.BookmarksUpdated, getBook(bookmark.getBookId()));
	}

	public void deleteBookmark(long bookmarkId) {
		// book_id is read before the delete, which removes the row it comes from. A result of -1
		// means there was no such bookmark, so no event fires.
		long bookId = database.queryLong(-1, "SELECT book_id FROM Bookmarks WHERE bookmark_id = ?", String.valueOf(bookmarkId));
		database.db.delete("Bookmarks", "bookmark_id = ?", new String[] { String.valueOf(bookmarkId) });
		if (bookId != -1) {
			fireBookEvent(BookEvent.BookmarksUpdated, getBook(bookId));
		}
	}
}
