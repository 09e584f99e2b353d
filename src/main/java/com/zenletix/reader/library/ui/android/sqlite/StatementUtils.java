package com.zenletix.reader.library.ui.android.sqlite;

import android.database.sqlite.SQLiteStatement;

import java.util.Date;

/**
 * Binds values that SQLiteStatement has no binder for.
 */
public class StatementUtils {
	/**
	 * A date as its milliseconds; no date binds NULL.
	 */
	public static void bindDate(SQLiteStatement statement, int index, Date date) {
		// Bind indexes start at 1. The date is bound as milliseconds since 1970 UTC, so the epoch
		// itself binds 0, which is distinct from NULL.
		if (date != null)
			statement.bindLong(index, date.getTime());
		else
			statement.bindNull(index);
	}
}
