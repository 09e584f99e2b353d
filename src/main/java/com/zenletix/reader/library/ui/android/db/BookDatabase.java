package com.zenletix.reader.library.ui.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.zenletix.reader.reader.book.Book;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's SQLite database: books, the shelf rows that give each book to an account, reading
 * state, bookmarks, chapter files, a book's advertises, the loaded indexes and the push message
 * ids already shown. The tasks beside this class each run one piece of work on it.
 */
public class BookDatabase {
	private static final int VERSION = 1;

	final SQLiteDatabase db;
	final SQLiteDatabase database;
	final SQLiteStatement insertStatement;

	public BookDatabase(Context context) {
		this.db = new Helper(context).getWritableDatabase();
		this.database = this.db;
		this.insertStatement = db.compileStatement("INSERT INTO Advertises (book_id, name, title, description, image_url, icon_url, link_url, action, params, date, type, position) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)");
	}

	static class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			super(context, "books.db", null, VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE Books (book_id INTEGER PRIMARY KEY, title TEXT, author TEXT, cover TEXT, path TEXT, file_name TEXT, user_id INTEGER, place INTEGER, sort_order INTEGER, shelf_index INTEGER, series INTEGER, online INTEGER, max_part_num INTEGER, part_count INTEGER, word_count INTEGER, chapter_index INTEGER, last_chapter INTEGER, source_type INTEGER, last_read_time INTEGER, last_sync_time INTEGER, opened INTEGER DEFAULT 0, is_read INTEGER DEFAULT 0)");
			db.execSQL("CREATE TABLE ShelfBook (book_id INTEGER PRIMARY KEY, userid INTEGER, access_time INTEGER)");
			db.execSQL("CREATE TABLE BookState (book_id INTEGER PRIMARY KEY, chapter_index INTEGER, paragraph INTEGER, element INTEGER, char_index INTEGER)");
			db.execSQL("CREATE TABLE Bookmarks (bookmark_id INTEGER PRIMARY KEY, text TEXT, creation_time INTEGER, modification_time INTEGER, start_paragraph INTEGER, start_element INTEGER, start_char INTEGER, end_paragraph INTEGER, end_element INTEGER, end_char INTEGER, visible INTEGER, style INTEGER, chapter_index INTEGER, chapter_name TEXT, synced INTEGER, book_id INTEGER)");
			db.execSQL("CREATE TABLE Files (book_id INTEGER, num INTEGER, title TEXT, charge INTEGER, size INTEGER, version INTEGER, url TEXT, create_time INTEGER, update_time INTEGER, enabled INTEGER, visibility INTEGER, PRIMARY KEY (book_id, num))");
			db.execSQL("CREATE TABLE Advertises (book_id INTEGER, name TEXT, title TEXT, description TEXT, image_url TEXT, icon_url TEXT, link_url TEXT, action TEXT, params TEXT, date INTEGER, type INTEGER, position INTEGER)");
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
		db.beginTransaction();
		try {
			task.run();
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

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

	static final String BOOK_COLUMNS = "Books.book_id, title, author, cover, path, file_name, user_id, place, sort_order, shelf_index, series, online, max_part_num, part_count, word_count, chapter_index, last_chapter, source_type, last_read_time, last_sync_time";

	static Book readBook(Cursor cursor) {
		Book book = new Book(cursor.getLong(0));
		book.setTitle(cursor.getString(1));
		book.setAuthor(cursor.getString(2));
		book.setCover(cursor.getString(3));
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
		book.lastChapter = cursor.getInt(16);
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
		try {
			while (cursor.moveToNext())
				books.add(readBook(cursor));
		} finally {
			cursor.close();
		}
		return books;
	}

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
			return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : fallback;
		} finally {
			cursor.close();
		}
	}

	public Book findBook(long bookId) {
		List books = queryBooks("SELECT " + BOOK_COLUMNS + " FROM Books WHERE book_id = ?", String.valueOf(bookId));
		return books.isEmpty() ? null : (Book) books.get(0);
	}

	public Book getBookInfo(long bookId) {
		return findBook(bookId);
	}

	public void addBook(Book book) {
		db.insertWithOnConflict("Books", null, toValues(book), SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * Writes the book's fields over its row; a book with no row is added.
	 */
	public void saveBook(Book book) {
		ContentValues values = toValues(book);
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
		db.insertWithOnConflict("LoadedIndexes", null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	public void setChapterState(boolean enabled, int num, long bookId) {
		ContentValues values = new ContentValues();
		values.put("enabled", enabled ? 1 : 0);
		db.update("Files", values, "book_id = ? AND num = ?", new String[] { String.valueOf(bookId), String.valueOf(num) });
	}

	/**
	 * Gives each book a shelf row of this account, stamped with the book's last sync time.
	 */
	public void saveShelf(List books, long userId) {
		runInTransaction(new ShelfInsertTask(this, books, userId));
	}

	public void markShelfAccess(long bookId) {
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
		runInTransaction(new ChapterInsertTask(this, chapters, db.compileStatement("INSERT OR REPLACE INTO Files (book_id, num, title, charge, size, version, url, create_time, update_time, enabled, visibility) VALUES (?,?,?,?,?,?,?,?,?,?,?)"), bookId));
	}

	public List getPushIds() {
		return queryLongs("SELECT id FROM PushIds");
	}

	public void addPushId(long id) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		db.insertWithOnConflict("PushIds", null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/**
	 * The ids of the book's bookmarks above lastId.
	 */
	public List loadAids(long bookId, long lastId) {
		return queryLongs("SELECT bookmark_id FROM Bookmarks WHERE book_id = ? AND bookmark_id > ? ORDER BY bookmark_id", String.valueOf(bookId), String.valueOf(lastId));
	}
}
