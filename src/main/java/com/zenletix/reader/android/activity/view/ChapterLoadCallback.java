/*
 * Handles the parsed response of a chapter-list download for one target chapter index. It stores
 * the book and saves its chapters under the current book id, then asks the presenter to buy that
 * chapter and report to the menu's slider controller. The previous and next chapter listeners
 * create it when the presenter has no chapter at the wanted index.
 */
package com.zenletix.reader.android.activity.view;

import com.zenletix.reader.library.ui.android.parser.BaseResponse;
import com.zenletix.reader.library.ui.android.parser.ContentResponse;
import com.zenletix.reader.library.ui.android.parser.ParseCallback;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.model.BookStatus;

import java.util.List;

public class ChapterLoadCallback extends ParseCallback {
	final ReaderMenuView view;
	private int chapterIndex;

	@Override
	public void onResponse(BaseResponse response) {
		onChapterLoaded((ContentResponse) response);
	}

	public ChapterLoadCallback(ReaderMenuView menu,
			int index) {
		super();
		view = menu;
		chapterIndex = index;
	}

	public void onChapterLoaded(ContentResponse response) {
		if (response == null) {
			// A null response counts as failure: the controller is finished with false and nothing
			// is saved.
			this.view.chapterSliderController.onFinished(false);
		} else {
			Book book = response.getBook();
			this.view.reader.setBook(book);
			// For an offline book the controller finishes with success at once, yet the chapters
			// are still saved and the chapter still bought below.
			if ((book != null)
					&& (book.getStatus() == BookStatus.Offline.getValue())) {
				this.view.chapterSliderController.setPendingIndex(this.chapterIndex);
				this.view.chapterSliderController.onFinished(true);
			}
			List chapters = response.getChapters();
			long bookId = this.view.reader.getCurrentBookId();
			this.view.reader.bookShelf.saveChapters(chapters, Long.valueOf(bookId));
			this.view.chapterSliderController.setPendingIndex(this.chapterIndex);
			this.view.reader.buyChapter(this.chapterIndex, this.view.chapterSliderController);
		}
	}
}
