/*
 * Switches the page view to a bookmark's chapter. It records the chapter on the open book, builds
 * a model from the given file, sets it, applies the bookmark and updates the view. If no model can
 * be built, it shows a load-error toast instead.
 */
package com.zenletix.reader.reader;

import android.widget.Toast;

import com.zenletix.reader.R;
import com.zenletix.reader.library.core.filesystem.BookFile;
import com.zenletix.reader.library.text.model.TextModel;
import com.zenletix.reader.reader.book.Bookmark;

class ChapterSwitchTask implements Runnable {
	final ReaderPresenter presenter;
	final Bookmark bookmark;
	final BookFile bookFile;
	
	ChapterSwitchTask(ReaderPresenter presenter, Bookmark bookmark, BookFile bookFile) {
		this.presenter = presenter;
		this.bookmark = bookmark;
		this.bookFile = bookFile;
	}

	public void run() {
		// 打开新章节前先回收内存
		System.gc();
		
		this.presenter.book.description.chapterIndex = bookmark.getChapterIndex();
		TextModel model = this.presenter.createModel(bookmark.getChapterIndex(), bookFile);
		if (model != null) {
			this.presenter.pageView.setModel(model, bookmark.getChapterIndex());

			// The order is model set, then bookmark applied, then a view update at the bookmark's
			// chapter.
			this.presenter.applyBookmark(bookmark, true);

			this.presenter.onViewUpdated(this.presenter.pageView, bookmark.chapterIndex);
		} else {
			Toast.makeText(this.presenter.activity, this.presenter.activity.getString(R.string.load_error), Toast.LENGTH_LONG).show();
		}
	}
}
