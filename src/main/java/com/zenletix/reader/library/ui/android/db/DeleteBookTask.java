/*
 * Removes every row tied to one book id from five tables, deleting the ShelfBook, BookState, Files
 * and Bookmarks rows before the row in Books itself.
 */
package com.zenletix.reader.library.ui.android.db;

class DeleteBookTask implements Runnable {

	final long bookId;
	final BookDatabase dao;

	DeleteBookTask(BookDatabase dao, long bookId) {
		this.dao = dao;
		this.bookId = bookId;
	}

	@Override
	public void run() {
		dao.db.delete("ShelfBook", "book_id = ?", new String[] { String.valueOf(bookId) });
		dao.db.delete("BookState", "book_id = ?", new String[] { String.valueOf(bookId) });
		dao.db.delete("Files", "book_id = ?", new String[] { String.valueOf(bookId) });
		dao.db.delete("Bookmarks", "book_id = ?", new String[] { String.valueOf(bookId) });
		dao.db.delete("Books", "book_id = ?", new String[] { String.valueOf(bookId) });
	}
}
