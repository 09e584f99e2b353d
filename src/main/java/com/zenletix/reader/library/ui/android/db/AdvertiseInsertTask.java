/*
 * Each Advertise in the list becomes one row for bookId, written through the Advertises insert
 * statement that BookDatabase compiles once. BookDatabase.saveFileInfos runs this task inside
 * runInTransaction. Every row gets the same date.
 */
package com.zenletix.reader.library.ui.android.db;

import com.zenletix.reader.library.ui.android.sqlite.StatementUtils;
import com.zenletix.reader.reader.book.Advertise;

import java.util.List;

/**
 * Runnable that inserts every Advertise in the list as one row for the given bookId, all stamped
 * with the same date, by reusing the shared advertiseStatement of the BookDatabase.
 */
class AdvertiseInsertTask implements Runnable {

	final List advertises;
	final BookDatabase dao;
	final long bookId;
	final java.util.Date date;

	AdvertiseInsertTask(BookDatabase dao, List advertises, long bookId,
			java.util.Date date) {
		this.dao = dao;
		this.advertises = advertises;
		this.bookId = bookId;
		this.date = date;
	}

	@Override
	public void run() {
		// The cast is unchecked, so an element that is not an Advertise throws ClassCastException
		// partway through the loop.
		for (Advertise advertise : (java.util.List<Advertise>) advertises) {
			dao.advertiseStatement.bindLong(1, bookId);
			// A null field is bound as an empty string because bindString rejects null, so the
			// stored rows hold "" rather than NULL. All twelve parameters are bound on every pass,
			// so no value is carried over from the previous row.
			dao.advertiseStatement.bindString(2, advertise.getName() == null ? "" : advertise.getName());
			dao.advertiseStatement.bindString(3, advertise.getTitle()==null?"":advertise.getTitle());
			dao.advertiseStatement.bindString(4, advertise.getDescription()==null?"":advertise.getDescription());
			dao.advertiseStatement.bindString(5, advertise.getImageUrl()==null?"":advertise.getImageUrl());
			dao.advertiseStatement.bindString(6, advertise.getIconUrl()==null?"":advertise.getIconUrl());
			dao.advertiseStatement.bindString(7, advertise.getLinkUrl()==null?"":advertise.getLinkUrl());
			dao.advertiseStatement.bindString(8, advertise.getAction()==null?"":advertise.getAction());
			dao.advertiseStatement.bindString(9,advertise.getParams()==null?"":advertise.getParams());
			StatementUtils.bindDate(dao.advertiseStatement,10,date);
			dao.advertiseStatement.bindLong(11, advertise.getType());			
			dao.advertiseStatement.bindLong(12, advertise.getPosition());
			// The statement is only executed here, not closed, so it stays usable for the next row
			// and the next call.
			dao.advertiseStatement.execute();
		}
	}
}
