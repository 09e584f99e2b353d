/*
 * Opens books.db once, writable, and compiles the Advertises insert that AdvertiseInsertTask
 * reuses on every call. Writes that span several rows hand a task object to runInTransaction, so
 * they commit or roll back as a whole. Reads go through queryBooks, queryLongs and queryLong,
 * which close their cursors in finally. Most BookStorage overrides hand reading-state, chapter,
 * bookmark and advertise lookups to one LocalBookShelf built lazily over this same object. That
 * shelf writes to the shared db field directly.
 */
package com.zenletix.reader.library.ui.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.zenletix.reader.library.text.view.FixedPosition;
import com.zenletix.reader.library.text.view.TextPosition;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.reader.book.Advertise;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.BookFileResolver;
import com.zenletix.reader.reader.book.BookStorage;
import com.zenletix.reader.reader.book.Bookmark;
import com.zenletix.reader.reader.book.Chapter;
import com.zenletix.reader.reader.book.FileQuery;
import com.zenletix.reader.reader.model.BookmarkQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * The app's SQLite database: books, the shelf rows that give each book to an account, reading
 * state, bookmarks, chapter files, a book's advertises, the loaded indexes and the push message
 * ids already shown. The tasks beside this class each run one piece of work on it. As the
 * BookStorage of a BookManager it answers through a LocalBookShelf over itself.
 */
public class BookDatabase extends BookStorage {
	/**
	 * Schema version given to SQLiteOpenHelper, which calls onCreate only when books.db is first
	 * created.
	 */
	private static final int VERSION = 1;

	final SQLiteDatabase db;
	/**
	 * Compiled once for this object's lifetime and shared. AdvertiseInsertTask rebinds all twelve
	 * of its parameters for each row.
	 */
	final SQLiteStatement advertiseStatement;

	public BookDatabase(Context context) {
		// getWritableDatabase creates the file and runs Helper.onCreate on first use. The
		// advertise statement below needs the Advertises table to exist, so this line must run
		// first.
		this.db = new Helper(context).getWritableDatabase();
		this.advertiseStatement = db.compileStatement("INSERT INTO Advertises (book_id, name, title, description, image_url, icon_url, link_url, action, params, date, type, position) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)");
	}

	static class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			super(context, "books.db", null, VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// toValues never writes opened or is_read, so both stay at their default of 0 unless
			// set elsewhere; markRead sets is_read.
			db.execSQL("CREATE TABLE Books (book_id INTEGER PRIMARY KEY, title TEXT, author TEXT, cover TEXT, path TEXT, file_name TEXT, user_id INTEGER, place INTEGER, sort_order INTEGER, shelf_index INTEGER, series INTEGER, online INTEGER, max_part_num INTEGER, part_count INTEGER, word_count INTEGER, chapter_index INTEGER, last_chapter INTEGER, source_type INTEGER, last_read_time INTEGER, last_sync_time INTEGER, opened INTEGER DEFAULT 0, is_read INTEGER DEFAULT 0)");
			// book_id is the key, so a book has at most one shelf row and belongs to one account
			// at a time. access_time orders the shelf.
			db.execSQL("CREATE TABLE ShelfBook (book_id INTEGER PRIMARY KEY, userid INTEGER, access_time INTEGER)");
			// Holds one saved reading position per book, keyed by book_id.
			db.execSQL("CREATE TABLE BookState (book_id INTEGER PRIMARY KEY, chapter_index INTEGER, paragraph INTEGER, element INTEGER, char_index INTEGER)");
			db.execSQL("CREATE TABLE Bookmarks (bookmark_id INTEGER PRIMARY KEY, text TEXT, creation_time INTEGER, modification_time INTEGER, start_paragraph INTEGER, start_element INTEGER, start_char INTEGER, end_paragraph INTEGER, end_element INTEGER, end_char INTEGER, visible INTEGER, style INTEGER, chapter_index INTEGER, chapter_name TEXT, synced INTEGER, book_id INTEGER)");
			// The composite key (book_id, num) lets INSERT OR REPLACE write over a kept chapter
			// instead of adding a duplicate.
			db.execSQL("CREATE TABLE Files (book_id INTEGER, num INTEGER, title TEXT, charge INTEGER, size INTEGER, version INTEGER, url TEXT, create_time INTEGER, update_time INTEGER, enabled INTEGER, visibility INTEGER, PRIMARY KEY (book_id, num))");
			// The table has no declared key. Rows are told apart by SQLite's implicit rowid, which
			// LocalBookShelf reads back as the advertise id.
			db.execSQL("CREATE TABLE Advertises (book_id INTEGER, name TEXT, title TEXT, description TEXT, image_url TEXT, icon_url TEXT, link_url TEXT, action TEXT, params TEXT, date INTEGER, type INTEGER, position INTEGER)");
			// The composite key makes a repeated (book, name) pair collide, which saveLoadedIndex
			// ignores.
			db.execSQL("CREATE TABLE LoadedIndexes (book_id INTEGER, name TEXT, PRIMARY KEY (book_id, name))");
			db.execSQL("CREATE TABLE PushIds (id INTEGER PRIMARY KEY)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	/**
	 * Runs the task as one transaction.
	 */
	void runInTransaction(Runnable task) {
		// If task.run throws, setTransactionSuccessful is skipped, and endTransaction in finally
		// rolls back every write the task made.
		db.beginTransaction();
		try {
			task.run();
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Maps twenty Books columns and leaves out opened and is_read. An update therefore keeps those
	 * two values, while a REPLACE insert resets them to 0.
	 */
	private static ContentValues toValues(Book book) {
		ContentValues values = new ContentValues();
		values.put("book_id", book.getBookId());
		values.put("title", book.getTitle());
		values.put("author", book.getAuthor());
		values.put("cover", book.getCoverUrl());
		values.put("path", book.getPath());
		values.put("file_name", book.fileName);
		values.put("user_id", book.getUserId());
		values.put("place", book.getPlace());
		values.put("sort_order", book.getOrder());
		values.put("shelf_index", book.getIndex());
		values.put("series", book.getSerialStatus());
		values.put("online", book.getStatus());
		values.put("max_part_num", book.getMaxPartNum());
		values.put("part_count", book.getLocalChapterCount());
		values.put("word_count", book.wordCount);
		values.put("chapter_index", book.getStartChapter());
		values.put("last_chapter", book.lastChapter);
		values.put("source_type", book.getType());
		values.put("last_read_time", book.getLastReadTime());
		values.put("last_sync_time", book.getLastSyncTime());
		return values;
	}

	/**
	 * This column order fixes the cursor indexes in readBook: 0 is Books.book_id and 19 is
	 * last_sync_time. Books.book_id is qualified so the same string works in joins with ShelfBook.
	 */
	static final String BOOK_COLUMNS = "Books.book_id, title, author, cover, path, file_name, user_id, place, sort_order, shelf_index, series, online, max_part_num, part_count, word_count, chapter_index, last_chapter, source_type, last_read_time, last_sync_time";

	/**
	 * Needs a cursor on a row selected with BOOK_COLUMNS and reads it by index. Reordering that
	 * string changes what each setter receives.
	 */
	static Book readBook(Cursor cursor) {
		Book book = new Book(cursor.getLong(0));
		book.setTitle(cursor.getString(1));
		book.setAuthor(cursor.getString(2));
		book.setCover(cursor.getString(3));
		// A null path is not passed on, so the Book keeps the path it had after construction.
		if (cursor.getString(4) != null)
			book.setPath(cursor.getString(4));
		book.fileName = cursor.getString(5);
		book.setUserId(cursor.getLong(6));
		book.setShelfType(cursor.getInt(7));
		book.setOrder(cursor.getInt(8));
		book.setIndex(cursor.getLong(9));
		book.setSeries(cursor.getInt(10));
		book.setOnline(cursor.getInt(11));
		book.setMaxPartNum(cursor.getInt(12));
		book.setPartCount(cursor.getInt(13));
		book.wordCount = cursor.getLong(14);
		book.setStartChapter(cursor.getInt(15));
		book.setType(cursor.getInt(17));
		book.setLastReadTime(cursor.getLong(18));
		book.setLastSyncTime(cursor.getLong(19));
		return book;
	}

	/**
	 * The books that the query's rows name, in row order.
	 */
	List queryBooks(String sql, String... args) {
		List books = new ArrayList();
		Cursor cursor = db.rawQuery(sql, args);
		// The cursor is closed in finally, even when readBook throws partway through.
		try {
			while (cursor.moveToNext())
				books.add(readBook(cursor));
		} finally {
			cursor.close();
		}
		return books;
	}

	/**
	 * Collects column 0 of each row as a Long, in row order; callers use it for id lists.
	 */
	List queryLongs(String sql, String... args) {
		List values = new ArrayList();
		Cursor cursor = db.rawQuery(sql, args);
		try {
			while (cursor.moveToNext())
				values.add(Long.valueOf(cursor.getLong(0)));
		} finally {
			cursor.close();
		}
		return values;
	}

	/**
	 * The first column of the first row, or the fallback when there is none or it is null.
	 */
	long queryLong(long fallback, String sql, String... args) {
		Cursor cursor = db.rawQuery(sql, args);
		try {
			// SELECT MAX(version) over no rows yields one row holding NULL, so the fallback is
			// returned. COUNT(*) always yields a number.
			return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : fallback;
		} finally {
			cursor.close();
		}
	}

	public Book findBook(long bookId) {
		// book_id is the primary key, so at most one book comes back.
		List books = queryBooks("SELECT " + BOOK_COLUMNS + " FROM Books WHERE book_id = ?", String.valueOf(bookId));
		return books.isEmpty() ? null : (Book) books.get(0);
	}

	public Book getBookInfo(long bookId) {
		return findBook(bookId);
	}

	public void addBook(Book book) {
		// CONFLICT_REPLACE deletes any row with this book_id before inserting, so opened and
		// is_read drop back to 0.
		db.insertWithOnConflict("Books", null, toValues(book), SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Writes the book's fields over its row; a book with no row is added.
	 */
	public void saveBook(Book book) {
		ContentValues values = toValues(book);
		// update returns the number of rows it changed. A result of 0 means no row has this
		// book_id, so the same values are inserted instead.
		if (db.update("Books", values, "book_id = ?", new String[] { String.valueOf(book.getBookId()) }) == 0)
			db.insert("Books", null, values);
	}

	public void updateBook(Book book) {
		saveBook(book);
	}

	public void saveLoadedIndex(long bookId, String name) {
		ContentValues values = new ContentValues();
		values.put("book_id", bookId);
		values.put("name", name);
		// CONFLICT_IGNORE turns a second save of the same pair into a no-op.
		db.insertWithOnConflict("LoadedIndexes", null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	public void setChapterState(boolean enabled, int num, long bookId) {
		ContentValues values = new ContentValues();
		values.put("enabled", enabled ? 1 : 0);
		// Only changes an existing chapter row; a chapter with no row stays missing.
		db.update("Files", values, "book_id = ? AND num = ?", new String[] { String.valueOf(bookId), String.valueOf(num) });
	}

	/**
	 * Gives each book a shelf row of this account, stamped with the book's last sync time.
	 */
	public void saveShelf(List books, long userId) {
		// All shelf rows share one transaction, so a failure partway leaves none of them written.
		runInTransaction(new ShelfInsertTask(this, books, userId));
	}

	public void markShelfAccess(long bookId) {
		// Runs directly on the caller's thread, without runInTransaction.
		new ShelfAccessTask(this, bookId).run();
	}

	public void deleteBook(long bookId) {
		runInTransaction(new DeleteBookTask(this, bookId));
	}

	/**
	 * Keeps a book's chapter list (its rows of Files) in one transaction; a chapter already there
	 * is written over.
	 */
	public void saveChapters(List chapters, Long bookId) {
		// A new statement is compiled on each call and handed to the task, unlike the shared
		// advertise statement.
		runInTransaction(new ChapterInsertTask(this, chapters, db.compileStatement("INSERT OR REPLACE INTO Files (book_id, num, title, charge, size, version, url, create_time, update_time, enabled, visibility) VALUES (?,?,?,?,?,?,?,?,?,?,?)"), bookId));
	}

	public List getPushIds() {
		// Ids of push messages already shown, in the order the table returns them.
		return queryLongs("SELECT id FROM PushIds");
	}

	public void addPushId(long id) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		// id is the primary key, so an id added twice is kept once.
		db.insertWithOnConflict("PushIds", null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/**
	 * The ids of the book's bookmarks above lastId.
	 */
	public List loadAids(long bookId, long lastId) {
		// Ascending ids allow paging: pass the last id of the previous page as lastId. A lastId of
		// 0 returns every bookmark with a positive id.
		return queryLongs("SELECT bookmark_id FROM Bookmarks WHERE book_id = ? AND bookmark_id > ? ORDER BY bookmark_id", String.valueOf(bookId), String.valueOf(lastId));
	}

	// ---------------------------------------------------------------- as a BookManager's storage

	private LocalBookShelf shelf;
	/**
	 * Set by setShowHidden. While true, loadRecords adds hidden bookmarks to every call, not only
	 * to calls that ask for them.
	 */
	private boolean showHidden;

	/**
	 * synchronized so that two threads calling at the same time share one LocalBookShelf rather
	 * than building two.
	 */
	private synchronized LocalBookShelf shelf() {
		if (shelf == null)
			shelf = new LocalBookShelf(this);
		return shelf;
	}

	/**
	 * Converts each value with String.valueOf for use as a ? parameter; a null becomes the text
	 * "null".
	 */
	private static String[] args(Object... values) {
		String[] args = new String[values.length];
		for (int i = 0; i < values.length; i++)
			args[i] = String.valueOf(values[i]);
		return args;
	}

	@Override
	public void refreshBook(long bookId) {
		shelf().refreshBook(bookId);
	}

	@Override
	public void markBookAccessed(long bookId) {
		markShelfAccess(bookId);
	}

	@Override
	public List listAll() {
		return queryBooks("SELECT " + BOOK_COLUMNS + " FROM Books ORDER BY sort_order");
	}

	@Override
	public String getBookPath(long bookId, long fileId) {
		// Builds the path from the app library's book store path, the book id and the file id,
		// without reading any table.
		return BookFileResolver.getBookFile(ReaderApplication.getAppLibrary().getBookStorePath(), bookId, fileId).getPath();
	}

	@Override
	protected void removeBook(long bookmarkId) {
		// Deletes the one Bookmarks row with this id; deleteRecords calls this once per bookmark.
		db.delete("Bookmarks", "bookmark_id = ?", args(bookmarkId));
	}

	@Override
	protected Collection listEntries(long bookId) {
		// Passes includeHidden true, limit -1 (no limit in SQLite), offset 0 and no since-id, so
		// every bookmark of the book is listed.
		return loadRecords(bookId, true, -1, 0, null);
	}

	@Override
	protected void updateName(long bookId, String name) {
		ContentValues values = new ContentValues();
		values.put("title", name);
		db.update("Books", values, "book_id = ?", args(bookId));
	}

	/**
	 * Keeps the merged book with its loaded indexes.
	 */
	@Override
	protected void removeRecord(Book record) {
		runInTransaction(new BookSaveTask(this, record));
	}

	@Override
	protected void deleteFileRecord(Book record) {
		deleteBook(record.getBookId());
	}

	@Override
	protected void deleteRecords(List records) {
		// Every element must be a Bookmark. Each is deleted by id with its own statement, outside
		// any transaction.
		for (Object record : records)
			removeBook(((Bookmark) record).getId());
	}

	/**
	 * Keeps the bookmarks that a sync brought.
	 */
	@Override
	public void updateRecords(List records, long bookId) {
		// INSERT OR REPLACE keyed on bookmark_id lets a synced bookmark overwrite the local row
		// that has the same id.
		runInTransaction(new BookmarkInsertTask(this, records, db.compileStatement("INSERT OR REPLACE INTO Bookmarks (bookmark_id, text, creation_time, modification_time, start_paragraph, start_element, start_char, end_paragraph, end_element, end_char, visible, style, chapter_index, chapter_name, synced, book_id) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"), bookId));
	}

	/**
	 * Keeps only the chapter row of the book's latest chapter.
	 */
	@Override
	protected void clearCache(long bookId) {
		runInTransaction(new PruneFilesTask(this, bookId));
	}

	@Override
	protected void updateRecordsAt(List records, long bookId, int start) {
		runInTransaction(new UpdateShelfTask(this, records, bookId, start, 0));
	}

	@Override
	protected void deleteRecordsFor(List records, Long bookId) {
		// Passes the records to saveChapters, so they are kept as chapter rows and replace any
		// rows with the same number.
		saveChapters(records, bookId);
	}

	@Override
	protected List queryRecords(FileQuery query) {
		return loadRecords(query.book.getBookId(), query.includeHidden, query.limit, query.offset, query.sinceId);
	}

	@Override
	protected List loadRecords(long bookId, boolean includeHidden, int limit, int offset, Long sinceId) {
		// An unknown book yields an empty list rather than null.
		Book book = findBook(bookId);
		if (book == null)
			return new ArrayList();
		// Visible bookmarks come first and hidden ones are appended only on request. Each query is
		// capped at limit, so the list can hold up to twice that many.
		List marks = new ArrayList(shelf().getBookmarks(new BookmarkQuery(book, true, limit, sinceId)));
		if (includeHidden || showHidden)
			marks.addAll(shelf().getBookmarks(new BookmarkQuery(book, false, limit, sinceId)));
		// The offset is applied in memory after both queries. For example, 3 bookmarks with offset
		// 5 give min(5, 3) = 3 and an empty list. The result is a view backed by marks.
		return marks.subList(Math.min(offset, marks.size()), marks.size());
	}

	@Override
	public void setShowHidden(boolean show) {
		showHidden = show;
	}

	@Override
	public void deleteFile(long bookId, long num) {
		// Deletes one chapter row, matched on its (book_id, num) key.
		db.delete("Files", "book_id = ? AND num = ?", args(bookId, num));
	}

	@Override
	protected void saveText(long bookId, TextPosition position) {
		// Wraps the position in a FixedPosition before LocalBookShelf writes it to BookState.
		shelf().savePosition(bookId, new FixedPosition(position));
	}

	@Override
	public void updateVisibility(boolean enabled, List chapterNums, long bookId) {
		runInTransaction(new ChapterStateTask(this, chapterNums, enabled, bookId));
	}

	/**
	 * Keeps the book's advertises, stamped now.
	 */
	@Override
	public void saveFileInfos(long bookId, List advertises) {
		// Deletes the book's old advertises first, so the list written next replaces them instead
		// of adding to them.
		db.delete("Advertises", "book_id = ?", args(bookId));
		// One Date serves the whole batch, so every inserted row carries the same date.
		runInTransaction(new AdvertiseInsertTask(this, advertises, bookId, new Date()));
	}

	@Override
	protected boolean isRecordValid(Book record) {
		// A null record is invalid. Otherwise the record is valid only when its book_id has a row
		// in Books.
		return record != null && findBook(record.getBookId()) != null;
	}

	@Override
	public boolean containsRecord(Book record) {
		// Inserts the book's row only if its book_id is new; CONFLICT_IGNORE leaves an existing
		// row untouched. The result tells whether insertWithOnConflict returned something other
		// than -1.
		return db.insertWithOnConflict("Books", null, toValues(record), SQLiteDatabase.CONFLICT_IGNORE) != -1;
	}

	@Override
	public Advertise getFileRecord(long bookId, int position) {
		return shelf().getAdvertise(bookId, position);
	}

	@Override
	protected Book findRecord(long bookId, long userId) {
		return findBook(bookId);
	}

	@Override
	public long countFiles(long bookId) {
		// COUNT(*) always yields a row, so 0 here means the book has no chapter rows.
		return queryLong(0, "SELECT COUNT(*) FROM Files WHERE book_id = ?", args(bookId));
	}

	@Override
	public boolean hasFile(long bookId, int num) {
		// True only when a Files row has exactly this number; getChapterInfo rejects the next
		// higher number.
		return shelf().getChapterInfo(bookId, num) != null;
	}

	@Override
	public boolean hasBook(long bookId) {
		return findBook(bookId) != null;
	}

	@Override
	protected long insertEntry(Bookmark record) {
		// saveBookmark stores the new row id on the record, and that id is returned here.
		shelf().saveBookmark(record);
		return record.getId();
	}

	@Override
	protected LinkedList loadFileRange(long bookId, int start, int end) {
		// end is inclusive. For start 3 and end 5, this asks for 5 - 3 + 1 = 3 chapters numbered 3
		// or higher, in number order.
		return shelf().getChapters(bookId, start, end - start + 1);
	}

	@Override
	protected int getLatestVersion(long bookId) {
		// MAX over no rows is NULL, so a book with no chapters reports version 0.
		return (int) queryLong(0, "SELECT MAX(version) FROM Files WHERE book_id = ?", args(bookId));
	}

	@Override
	public int getFileCount(long bookId) {
		return (int) countFiles(bookId);
	}

	@Override
	protected TextPosition loadRange(long bookId) {
		// Returns null when the book has no BookState row.
		return shelf().getReadingPosition(bookId);
	}

	@Override
	public Chapter getFileInfoOf(long bookId, int num) {
		return shelf().getChapterInfo(bookId, num);
	}

	@Override
	public List listFilesOf(long bookId, long lastId) {
		return loadAids(bookId, lastId);
	}

	/**
	 * The ids of the books on the account's shelf.
	 */
	@Override
	protected List listFilesByBook(long userId) {
		return shelf().getShelfBookIds(userId);
	}

	@Override
	public void markFileRead(long bookId, int num) {
		// Passes notify false, so the chapter and read time are written without firing a
		// BookEvent.
		shelf().setReadingChapter(num, bookId, false);
	}

	@Override
	public Chapter findFileInfo(long bookId, int num) {
		return shelf().getChapterInfo(bookId, num);
	}
}
