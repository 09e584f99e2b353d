package com.zenletix.reader.android.activity.view;

import com.zenletix.reader.library.ui.android.parser.BaseResponse;
import com.zenletix.reader.library.ui.android.parser.ContentResponse;
import com.zenletix.reader.library.ui.android.parser.ParseCallback;
import com.zenletix.reader.reader.ReaderPresenter;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.model.BookStatus;

import java.util.List;

/**
 * Handles a chapter-list response: stores the book and chapters, then buys the chapter that was
 * requested.
 */
public class ChapterLoadCallback extends ParseCallback {
	final ReaderMenuView view;
	private int chapterIndex;

	@Override
	public void onResponse(BaseResponse paramBaseResponse) {
		onChapterLoaded((ContentResponse) paramBaseResponse);
	}

	public ChapterLoadCallback(ReaderMenuView paramReaderMenuView,
			int paramInt) {
		super();
		view = paramReaderMenuView;
		chapterIndex = paramInt;
	}

	public void onChapterLoaded(ContentResponse paramContentResponse) {
		// A null response reports failure to the slider controller and stops.
		if (paramContentResponse == null) {
			this.view.chapterSliderController.onFinished(false);
		} else {
			Book localBook = paramContentResponse.getBook();
			this.view.reader.setBook(localBook);
			// An offline book triggers an immediate refresh, but processing still continues to
			// save chapters and buy.
			if ((localBook != null)
					&& (localBook.getStatus() == BookStatus.Offline.getValue())) {
				ProgressUpdateListener localProgressUpdateListener = this.view.chapterSliderController;
				int i = this.chapterIndex;
				localProgressUpdateListener.setPendingIndex(i);
				this.view.chapterSliderController.onFinished(true);
			}
			List localList = paramContentResponse.getChapters();
			long l = this.view.reader.getCurrentBookId();
			// Chapters are saved under the reader's current book id, read after setBook above.
			this.view.reader.bookShelf.saveChapters(localList, Long.valueOf(l));
			ProgressUpdateListener localProgressUpdateListener2 = this.view.chapterSliderController;
			int j = this.chapterIndex;
			localProgressUpdateListener2.setPendingIndex(j);
			ReaderPresenter localReaderPresenter = this.view.reader;
			int k = this.chapterIndex;
			ProgressUpdateListener localProgressUpdateListener3 = this.view.chapterSliderController;
			localReaderPresenter.buyChapter(k, localProgressUpdateListener3);
		}
	}
}
