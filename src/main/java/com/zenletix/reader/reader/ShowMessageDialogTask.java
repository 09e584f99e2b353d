/*
 * Posts the JSON body to the books address, with a chapter-text parser that reports to a
 * BookFileListener. Unlike the two other request tasks, this one always uses the book dialog
 * style. withTitle only decides whether the book-update title or null is passed.
 */
package com.zenletix.reader.reader;

import com.zenletix.android.views.DialogStyle;
import com.zenletix.reader.R;
import com.zenletix.reader.android.util.RequestSender;
import com.zenletix.reader.library.ui.android.parser.ChapterTextParser;

import org.json.JSONObject;

class ShowMessageDialogTask implements Runnable {
	final ReaderPresenter presenter;
	final boolean withTitle;
	final BookFileListener listener;
	final JSONObject json;
	
	ShowMessageDialogTask(ReaderPresenter presenter, boolean withTitle, BookFileListener listener, JSONObject json) {
		this.presenter = presenter;
		this.withTitle = withTitle;
		this.listener = listener;
		this.json = json;
	}

	public void run() {
		String title = null;
		if (withTitle) {
			title = presenter.activity.getString(R.string.book_update_compate);
		}
		ChapterTextParser parser = new ChapterTextParser(listener);
		new RequestSender(presenter.getActivity(), presenter, presenter).request(title,
				DialogStyle.BookDialog, ReaderPresenter.BOOKS_URL, json.toString(), parser);
	}
}
