/*
 * Runs on its own thread to build a full Book from the page's request parameters, which the owning
 * AddBookCallback holds, and saves it to the collection. Missing fields fall back to defaults: an
 * empty author and cover, 1 for the part numbers and state, and 10000 words. After the single
 * save, the book is saved again through the list-and-user path when storage does not report it as
 * downloaded.
 */
package com.zenletix.android.views;

import com.zenletix.reader.android.util.DebugLog;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.BookPlace;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class AddBookTask implements Runnable {
	final AddBookCallback owner;
	final long bookId;

	AddBookTask(AddBookCallback owner, long bookId) {
		this.owner = owner;
		this.bookId = bookId;
	}

	@Override
	public void run() {
		if (this.bookId > 0L) {
			long lastSyncTime = Long.valueOf(new SimpleDateFormat(
					"yyMMddHHmmss", Locale.CHINESE).format(new Date()));
			Book book = new Book(this.bookId);
			book.setName(this.owner.params.optString("title"));
			book.setAuthor(this.owner.params.optString("author", ""));
			book.setCover(this.owner.params.optString("cover", ""));
			book.setMaxPartNum(this.owner.params.optInt("maxpartnum", 1));
			// maxpartnum feeds both the maximum part number and the part count.
			book.setPartCount(this.owner.params.optInt("maxpartnum", 1));
			book.setState(this.owner.params.optInt("state", 1));
			DebugLog.info("books" + this.owner.params.toString());
			book.setShelfType(BookPlace.Faverite.getCode());
			book.setUserId(ReaderApplication.getAppLibrary().getUserId());
			book.setWordCount(this.owner.params.optInt("word", 10000));
			// The sync time is the current yyMMddHHmmss digits read as a long, the same as in the
			// callback.
			book.setLastSyncTime(lastSyncTime);
			this.owner.jsInterface.getCollection().saveBook(book);
			boolean isDownload = ReaderApplication.getStorage().isDownloaded(this.bookId);
			if (!isDownload) {
				List<Book> books = new ArrayList<Book>();
				books.add(book);
				this.owner.jsInterface.getCollection().saveBooks(books,
						ReaderApplication.getAppLibrary().getUserId());
			}
		}
	}
}
