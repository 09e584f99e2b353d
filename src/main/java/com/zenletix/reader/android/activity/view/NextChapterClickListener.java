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
 * Moves to the next chapter, mirroring the previous-chapter flow with the index increased by one.
 */
class NextChapterClickListener implements View.OnClickListener {
	final ReaderMenuView view;
	final ReaderPresenter engine;

	NextChapterClickListener(ReaderMenuView paramReaderMenuView,
			ReaderPresenter paramReaderPresenter) {
		view = paramReaderMenuView;
		engine = paramReaderPresenter;
	}

	@Override
	public void onClick(View paramView) {
		// Both buttons are disabled first to block repeat taps while the request runs.
		this.view.nextChapterButton.setEnabled(false);
		this.view.prevChapterButton.setEnabled(false);
		// When this check is true the toast is shown and only previous is re-enabled.
		if (this.engine.isAtLastChapter()) {
			Toast.makeText(this.view.activity,
					this.view.activity.getResources().getString(2131361916), 0)
					.show();
			this.view.nextChapterButton.setEnabled(false);
			this.view.prevChapterButton.setEnabled(true);
		} else {
			int i = this.engine.getCurrentChapterIndex() + 1;
			Chapter localChapter = this.engine.getChapter(i);
			// A missing chapter model means the list is downloaded first; ChapterLoadCallback
			// continues with the purchase.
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
