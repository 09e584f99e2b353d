/*
 * Runs a local chapter query for the presenter's current book at the position's chapter. The query
 * uses a new ChapterLoadListener with showErrors set, built without a book id or chapter index.
 */
package com.zenletix.reader.reader;

import com.zenletix.reader.library.text.view.FixedPosition;

class PageLoadTask implements Runnable {
	final ReaderPresenter presenter;
	final FixedPosition position;
	
	PageLoadTask(ReaderPresenter presenter, FixedPosition position) {
		this.presenter = presenter;
		this.position = position;
	}

	public void run() {
		ChapterLoadListener listener = new ChapterLoadListener(this.presenter, true);
		this.presenter.queryLocalChapters(this.presenter.getCurrentBookId(), position.getChapterIndex(), listener, true);
	}
}
