package com.zenletix.reader.library.ui.android.db;

import android.content.ContentValues;

import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.ChargeType;

import java.util.List;

/**
 * The books kept on the device, over the app's BookDatabase: each account's shelf, a book's
 * place, cover and chapter files.
 */
public class LocalBookShelf {
	private final BookDatabase database;
	private boolean changed;
	private boolean shelfSynced;

	public LocalBookShelf(BookDatabase database) {
		this.database = database;
	}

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
		return database.queryLong(0, "SELECT COUNT(*) FROM ShelfBook WHERE book_id = ?", String.valueOf(bookId)) > 0;
	}

	public void deleteBook(long bookId) {
		database.deleteBook(bookId);
	}

	/**
	 * Forgets the book's chapter files; the chapter list is fetched again.
	 */
	public void clearBookCache(long bookId) {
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
		long order = database.queryLong(-1, "SELECT MAX(sort_order) FROM Books WHERE user_id = ?", String.valueOf(userId));
		for (Object item : books) {
			Book book = (Book) item;
			book.setUserId(userId);
			book.setShelfType(place);
			book.setOrder((int) ++order);
			database.saveBook(book);
		}
		database.saveShelf(books, userId);
	}

	public void saveBooksAtPlace(List books, long userId, int place) {
		saveBooks(books, userId, place);
	}

	public void bindBooksToUser(List books, long userId) {
		database.saveShelf(books, userId);
	}

	public void refreshShelf(List books) {
		if (books != null && !books.isEmpty())
			saveBooks(books, ((Book) books.get(0)).getUserId());
	}

	/**
	 * Writes what the server tells of a stored book (chkbooks.do: cover, chapters on the server,
	 * words, serial and sale state) over its row; its title, shelf and reading state stay.
	 */
	public void updateBook(Book book) {
		ContentValues values = new ContentValues();
		values.put("cover", book.getCoverUrl());
		values.put("max_part_num", book.getMaxPartNum());
		values.put("word_count", book.wordCount);
		values.put("series", book.getSerialStatus());
		values.put("online", book.getStatus());
		database.db.update("Books", values, "book_id = ?", new String[] { String.valueOf(book.getBookId()) });
	}

	public void refreshBook(Book book) {
		database.updateBook(book);
	}

	public void updateBooks(List books) {
		for (Object book : books)
			database.updateBook((Book) book);
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	public void setShelfSynced(boolean synced) {
		this.shelfSynced = synced;
	}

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
		setColumn(bookId, "is_read", 1);
	}

	public int getMaxShelfIndex(long userId) {
		return (int) database.queryLong(0, "SELECT MAX(shelf_index) FROM Books JOIN ShelfBook ON Books.book_id = ShelfBook.book_id WHERE ShelfBook.userid = ?", String.valueOf(userId));
	}

	public int loadLastIndex(long userId) {
		return getMaxShelfIndex(userId);
	}

	public int getChapterIndex(long userId) {
		return getMaxShelfIndex(userId);
	}

	public long getLastChapterId(long bookId) {
		return database.queryLong(0, "SELECT MAX(num) FROM Files WHERE book_id = ?", String.valueOf(bookId));
	}

	public String getChapterTitle(long bookId, long num) {
		android.database.Cursor cursor = database.db.rawQuery("SELECT title FROM Files WHERE book_id = ? AND num = ?", new String[] { String.valueOf(bookId), String.valueOf(num) });
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * The paid chapters of the book that are open to the account.
	 */
	public List getBoughtChapterIds(long bookId, long userId) {
		return database.queryLongs("SELECT num FROM Files WHERE book_id = ? AND charge = ? AND enabled = 1 ORDER BY num", String.valueOf(bookId), String.valueOf(ChargeType.Charge.ordinal()));
	}
}
