/*
 * Handles the server reply to an add-to-shelf request made from the web page. A failed reply only
 * shows a failure message. On success, a positive book id not yet in the local collection is
 * filled in from the request parameters by an AddBookTask on a background thread. Any other id is
 * saved as a bare book in the Faverite place, unless storage already reports it as downloaded.
 */
package com.zenletix.android.views;

import com.zenletix.reader.android.R;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.parser.BaseResponse;
import com.zenletix.reader.library.ui.android.parser.ParseCallback;
import com.zenletix.reader.library.ui.android.parser.StatusResponse;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.BookPlace;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

class AddBookCallback extends ParseCallback {
	/**
	 * Supplies the context, collection and message display, and AddBookTask also reaches it
	 * through this callback.
	 */
	final JsInterface jsInterface;
	/**
	 * These are the request parameters from the page. They supply bookId here and the book details
	 * read by AddBookTask.
	 */
	JSONObject params;

	@Override
	public void onResponse(BaseResponse response) {
		addBook((StatusResponse) response);
	}

	public AddBookCallback(JsInterface jsInterface, JSONObject params) {
		this.jsInterface = jsInterface;
		this.params = params;
	}

	public void addBook(StatusResponse response) {
		if (response.isSuccess()) {
			// A missing bookId yields -1, which fails the positive check and falls to the else
			// branch.
			long bookId = this.params.optLong("bookId", -1L);
			if ((bookId > 0L)
					&& (this.jsInterface.getCollection().findBook(bookId) == null)) {
				// Unknown book: fill in its details in the background
				AddBookTask task = new AddBookTask(this, bookId);
				new Thread(task).start();
				// The success message is shown at once, without waiting for the background thread
				// to save the book.
				this.jsInterface.showMessage(this.jsInterface.context
						.getString(R.string.add_shelf_done));
			} else {
				// The current local time is formatted as yyMMddHHmmss digits and parsed into a
				// long, so later times give larger numbers within one century.
				long lastSyncTime = Long.valueOf(new SimpleDateFormat(
						"yyMMddHHmmss", Locale.CHINESE).format(new Date()));
				boolean isDownload = ReaderApplication.getStorage().isDownloaded(bookId);
				if (isDownload) {
					this.jsInterface.showMessage(this.jsInterface.context
							.getString(R.string.add_shelf_exists));
				} else {
					Book book = new Book(bookId);
					book.setLastSyncTime(lastSyncTime);
					List<Book> books = new ArrayList<Book>();
					books.add(book);
					this.jsInterface.getCollection().setBookPlace(bookId,
							BookPlace.Faverite.ordinal());
					this.jsInterface.getCollection().saveBooks(books,
							ReaderApplication.getAppLibrary().getUserId());
					this.jsInterface.showMessage(this.jsInterface.context
							.getString(R.string.add_shelf_done));
				}
			}
		} else {
			this.jsInterface.showMessage(this.jsInterface.context
					.getString(R.string.add_shelf_failed));
		}
	}
}
