package com.zenletix.reader.library.ui.android.db;

import com.zenletix.reader.library.ui.android.sqlite.StatementUtils;
import com.zenletix.reader.reader.book.Advertise;

import java.util.List;

/**
 * Runnable that inserts every Advertise in the list as one row for the given bookId, all stamped
 * with the same date, by reusing the shared insertStatement of the BookDatabase.
 */
class InsertBooksTask implements Runnable {

	final List books;
	final BookDatabase dao;
	final long bookId;
	final java.util.Date date;

	InsertBooksTask(BookDatabase dao, List books, long bookId,
			java.util.Date date) {
		this.dao = dao;
		this.books = books;
		this.bookId = bookId;
		this.date = date;
	}

	@Override
	public void run() {
		for (Advertise advertise : (java.util.List<Advertise>) books) {
			// Every slot is bound again on each pass, so values from the previous row never carry
			// over into the reused statement.
			dao.insertStatement.bindLong(1, bookId);
			// Null text fields are stored as empty strings, so a missing value and an empty value
			// look the same in the table.
			dao.insertStatement.bindString(2, advertise.getName() == null ? "" : advertise.getName());
			dao.insertStatement.bindString(3, advertise.getTitle()==null?"":advertise.getTitle());
			dao.insertStatement.bindString(4, advertise.getDescription()==null?"":advertise.getDescription());
			dao.insertStatement.bindString(5, advertise.getImageUrl()==null?"":advertise.getImageUrl());
			dao.insertStatement.bindString(6, advertise.getIconUrl()==null?"":advertise.getIconUrl());
			dao.insertStatement.bindString(7, advertise.getLinkUrl()==null?"":advertise.getLinkUrl());
			dao.insertStatement.bindString(8, advertise.getAction()==null?"":advertise.getAction());
			dao.insertStatement.bindString(9,advertise.getParams()==null?"":advertise.getParams());
			StatementUtils.bindDate(dao.insertStatement,10,date);
			dao.insertStatement.bindLong(11, advertise.getType());			
			dao.insertStatement.bindLong(12, advertise.getPosition());
			dao.insertStatement.execute();
		}
	}
}
