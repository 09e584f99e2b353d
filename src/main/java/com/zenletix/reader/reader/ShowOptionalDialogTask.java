/*
 * Sends the JSON body to the books address through a RequestSender, parsing the reply as chapter
 * text for the given ChapterLoadListener. withTitle adds the book-update title and the book dialog
 * style; otherwise title and style are both null. Both branches match ShowDialogTask's requests.
 */
package com.zenletix.reader.reader;

import com.zenletix.android.views.DialogStyle;
import com.zenletix.reader.R;
import com.zenletix.reader.android.util.RequestSender;
import com.zenletix.reader.library.ui.android.parser.ChapterTextParser;

import org.json.JSONObject;

class ShowOptionalDialogTask implements Runnable {
	final ReaderPresenter presenter;
	final boolean withTitle;
	final ChapterLoadListener listener;
	final JSONObject json;
	
	ShowOptionalDialogTask(ReaderPresenter presenter, boolean withTitle, ChapterLoadListener listener, JSONObject json) {
		this.presenter = presenter;
		this.withTitle = withTitle;
		this.listener = listener;
		this.json = json;
	}

	public void run() {
		if (withTitle) {
			String title = presenter.activity.getString(R.string.book_update_compate);
			ChapterTextParser parser = new ChapterTextParser(listener);
			new RequestSender(presenter.getActivity(), presenter, this.presenter).request(title,
					DialogStyle.BookDialog, ReaderPresenter.BOOKS_URL, json.toString(), parser);
		} else {
			ChapterTextParser parser = new ChapterTextParser(listener);
			new RequestSender(presenter.getActivity(), presenter, presenter).request(null,
					null, ReaderPresenter.BOOKS_URL, json.toString(), parser);
		}
	}
}
