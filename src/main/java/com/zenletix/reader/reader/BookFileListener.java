package com.zenletix.reader.reader;

import com.zenletix.reader.library.ui.android.parser.ChapterTextResponse;
import com.zenletix.reader.library.ui.android.parser.ParseCallback;

/**
 * Receives the chapters of a book that the server sent from a chapter on.
 */
public abstract class BookFileListener extends ParseCallback<ChapterTextResponse> {
	/**
	 * The constructor leaves both unset, so each reads 0 until its setter is called.
	 */
	protected long bookId;
	protected int chapter;

	public void setBookId(long bookId) {
		this.bookId = bookId;
	}

	public void setChapter(int chapter) {
		this.chapter = chapter;
	}
}
