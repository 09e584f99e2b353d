/*
 * Builds a text model for the chapter index from a book file and shows it through the presenter,
 * passing the caller's callback. If no model can be built, it shows a long toast with a fixed
 * message, and the callback is not called.
 */
package com.zenletix.reader.reader;

import android.widget.Toast;

import com.zenletix.reader.library.core.filesystem.BookFile;
import com.zenletix.reader.library.text.model.TextModel;

class OpenBookErrorTask implements Runnable {
	final ReaderPresenter presenter;
	final int index;
	final BookFile bookFile;
	final ReaderCallback callback;
	
	OpenBookErrorTask(ReaderPresenter presenter, int index, BookFile bookFile, ReaderCallback callback) {
		this.presenter = presenter;
		this.index = index;
		this.bookFile = bookFile;
		this.callback = callback;
	}

	public void run() {
		TextModel model = this.presenter.createModel(index, bookFile);
		if (model != null) {
			this.presenter.showPage(model, index, this.callback);
		} else {
			Toast.makeText(this.presenter.activity, "打开书籍错误。。。。", Toast.LENGTH_LONG).show();
		}
	}
}
