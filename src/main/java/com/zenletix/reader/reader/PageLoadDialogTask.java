/*
 * Lays the page out again, then rebuilds the view at a saved position. It records the position's
 * chapter on the open book, builds a model from the file, sets it, updates the view and moves to
 * the exact position. If no model is built, a long toast is shown instead. In both cases any
 * progress listener is then told it finished with true.
 */
package com.zenletix.reader.reader;

import android.widget.Toast;

import com.zenletix.reader.R;
import com.zenletix.reader.android.activity.view.ProgressUpdateListener;
import com.zenletix.reader.library.core.filesystem.BookFile;
import com.zenletix.reader.library.text.model.TextModel;
import com.zenletix.reader.library.text.view.FixedPosition;

class PageLoadDialogTask implements Runnable {
	final ReaderPresenter presenter;
	final FixedPosition position;
	final BookFile bookFile;
	final ProgressUpdateListener listener;
	
	PageLoadDialogTask(ReaderPresenter presenter,
			FixedPosition position, BookFile bookFile, ProgressUpdateListener listener) {
		this.presenter = presenter;
		this.position = position;
		this.bookFile = bookFile;
		this.listener = listener;
	}

	public void run() {
		this.presenter.relayout();

		// 打开新章节前先回收内存
		System.gc();
		// An interrupted sleep is only printed, and the second gc request still runs.
		try {
			Thread.sleep(100);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
		System.gc();
		
		presenter.book.description.chapterIndex = position.getChapterIndex();
		TextModel model = this.presenter.createModel(position.getChapterIndex(), bookFile);
		if (model != null) {
			this.presenter.pageView.setModel(model, position.getChapterIndex());
			this.presenter.onViewUpdated(this.presenter.pageView, position.chapterIndex);

			// The jump to the exact position comes last, after the model is set and the view
			// updated.
			this.presenter.pageView.gotoPosition(position);
		} else {
			Toast.makeText(this.presenter.activity, this.presenter.activity.getString(R.string.load_error), Toast.LENGTH_LONG).show();
		}
		if (listener != null) {
			listener.onFinished(true);
		}
	}
}
