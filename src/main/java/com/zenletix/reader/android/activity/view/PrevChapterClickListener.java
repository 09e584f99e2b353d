package com.zenletix.reader.android.activity.view;

import android.view.View;
import android.widget.Toast;

import com.zenletix.reader.android.util.DeviceInfo;
import com.zenletix.reader.android.util.RequestSender;
import com.zenletix.reader.library.core.filesystem.BookFile;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.reader.ReaderPresenter;
import com.zenletix.reader.reader.book.BookFileResolver;
import com.zenletix.reader.reader.book.Chapter;

/**
 * Moves to the previous chapter: fetches the chapter list when the chapter is unknown, else opens
 * or buys it.
 */
class PrevChapterClickListener implements View.OnClickListener {
	final ReaderMenuView view;
	final ReaderPresenter engine;

	PrevChapterClickListener(ReaderMenuView paramReaderMenuView,
			ReaderPresenter paramReaderPresenter) {
		view = paramReaderMenuView;
		engine = paramReaderPresenter;
	}

	@Override
	public void onClick(View paramView) {
		// Both buttons are disabled up front to block repeat taps while the request runs.
		this.view.nextChapterButton.setEnabled(false);
		this.view.prevChapterButton.setEnabled(false);
		// When this check is true the toast is shown and only next is re-enabled.
		if (this.engine.isAtFirstChapter()) {
			Toast localToast = Toast
					.makeText(
							this.view.activity,
							this.view.activity.getResources().getString(2131361930),
							0);
			localToast.show();
			this.view.prevChapterButton.setEnabled(false);
			this.view.nextChapterButton.setEnabled(true);
		} else {
			int i = this.engine.getCurrentChapterIndex() - 1;
			Chapter localChapter = this.engine.getChapter(i);
			// An unknown chapter triggers a list download; the callback then continues with the
			// purchase.
			if (localChapter == null) {
				ReaderPresenter localReaderPresenter = this.engine;
				long l = this.engine.getCurrentBookId();
				ChapterLoadCallback localChapterLoadCallback = new ChapterLoadCallback(
						this.view, i);
				localReaderPresenter.downloadChapterList(l, i,
						localChapterLoadCallback);
			} else {
				BookFile localBookFile = BookFileResolver.getBookFile(
						ReaderApplication.getInstance().getBookLibrary(),
						this.engine.getCurrentBookId(), i);
				// A local file still goes through buyChapter, with the pending index set so the
				// progress callback refreshes the right chapter.
				if (localBookFile.exists()) {
					ProgressUpdateListener localProgressUpdateListener = this.view.chapterSliderController;
					localProgressUpdateListener.setPendingIndex(i);
					this.engine.buyChapter(i,
							this.view.chapterSliderController);
				} else if (!DeviceInfo
						.isNetworkConnected(this.view.activity)) {
					RequestSender localRequestSender2 = new RequestSender(
							this.view.activity, this.view, this.view);

					String str1 = this.view.activity.getString(2131361914);
					localRequestSender2.showProgress(str1);
				} else {
					this.view.chapterSliderController.setPendingIndex(i);
					this.engine.buyChapter(i,
							this.view.chapterSliderController);
				}
			}
		}
	}
}
