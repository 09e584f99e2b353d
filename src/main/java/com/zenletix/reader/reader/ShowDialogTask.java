/*
 * Sends the JSON body to the presenter's books address, with a chapter-text parser that feeds the
 * given ChapterLoadListener. With withTitle, the request carries the book-update title string and
 * the book dialog style; without it, title and style are both null. The presenter fills both of
 * the sender's extra constructor slots.
 */
package com.zenletix.reader.reader;

import com.zenletix.android.views.DialogStyle;
import com.zenletix.reader.R;
import com.zenletix.reader.android.util.RequestSender;
import com.zenletix.reader.library.ui.android.parser.ChapterTextParser;

import org.json.JSONObject;

class ShowDialogTask implements Runnable {
	final ReaderPresenter presenter;
	final boolean withTitle;
	final ChapterLoadListener listener;
	final JSONObject json;
	
	ShowDialogTask(ReaderPresenter presenter, boolean withTitle, ChapterLoadListener listener, JSONObject json) {
		this.presenter = presenter;
		this.withTitle = withTitle;
		this.listener = listener;
		this.json = json;
	}

	public void run() {
		if (withTitle) {
			String title = presenter.activity.getString(R.string.book_update_compate);
			ChapterTextParser parser = new ChapterTextParser(listener);
			new RequestSender(presenter.getActivity(), this.presenter, this.presenter).request(title,
					DialogStyle.BookDialog, ReaderPresenter.BOOKS_URL, json.toString(), parser);
		} else {
			ChapterTextParser parser = new ChapterTextParser(listener);
			new RequestSender(presenter.getActivity(), presenter, presenter).request(null,
					null, ReaderPresenter.BOOKS_URL, json.toString(), parser);
		}
	}
}
