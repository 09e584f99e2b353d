/*
 * Gives each book in a list one book id, a shelf type and an order shifted by a fixed offset, then
 * saves each book through the database.
 */
package com.zenletix.reader.library.ui.android.db;

import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.BookPlace;

import java.util.List;

class UpdateShelfTask implements Runnable {

	final List items;
	final BookDatabase dao;
	final long offset;
	final long bookId;
	final int shelfType;

	UpdateShelfTask(BookDatabase dao, List books, long bookId, int shelfType, long offset) {
		this.dao = dao;
		this.items = books;
		this.bookId = bookId;
		this.shelfType = shelfType;
		this.offset = offset;
	}

	@Override
	public void run() {
		for(Book book: (List<Book>)items)
		{
			book.setBookId(bookId);
			// A book placed off the shelf uses its own place as its shelf type, and only books on
			// the shelf take the given type.
			if(book.getPlace() != BookPlace.Shelf.ordinal())
				book.setShelfType(book.getPlace());
			else
				book.setShelfType(shelfType);
			// For example, a book with order 3 and an offset of 10 is saved with order 13.
			book.setOrder((int) (book.getOrder()+offset));
			dao.saveBook(book);
		}
	}
}
