/*
 * Moves the reader to the chapter after the current one. Both chapter buttons are disabled first
 * so that a second click cannot start another load. At the last chapter a toast is shown and only
 * previous is re-enabled. Otherwise, for the next index, an unknown chapter starts a chapter-list
 * download answered by ChapterLoadCallback. A known chapter is bought through the slider
 * controller when its file exists locally or the network is up; with neither, a progress message
 * is shown.
 */
package com.zenletix.reader.android.activity.view;

import android.view.View;
import android.widget.Toast;

import com.zenletix.reader.android.R;
import com.zenletix.reader.android.util.DeviceInfo;
import com.zenletix.reader.android.util.RequestSender;
import com.zenletix.reader.library.core.filesystem.BookFile;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.reader.ReaderPresenter;
import com.zenletix.reader.reader.book.BookFileResolver;
import com.zenletix.reader.reader.book.Chapter;

class NextChapterClickListener implements View.OnClickListener {
	final ReaderMenuView view;
	final ReaderPresenter engine;

	NextChapterClickListener(ReaderMenuView menu,
			ReaderPresenter presenter) {
		view = menu;
		engine = presenter;
	}

	@Override
	public void onClick(View clicked) {
		this.view.nextChapterButton.setEnabled(false);
		this.view.prevChapterButton.setEnabled(false);
		if (this.engine.isAtLastChapter()) {
			Toast.makeText(this.view.activity,
					this.view.activity.getResources().getString(R.string.last_chapter), Toast.LENGTH_SHORT)
					.show();
			this.view.nextChapterButton.setEnabled(false);
			this.view.prevChapterButton.setEnabled(true);
		} else {
			// From current index 5 the target is 6, and the same index is used for the lookup, the
			// file path and the pending index.
			int index = this.engine.getCurrentChapterIndex() + 1;
			Chapter chapter = this.engine.getChapter(index);
			if (chapter == null) {
				this.engine.downloadChapterList(this.engine.getCurrentBookId(), index,
						new ChapterLoadCallback(this.view, index));
			} else {
				BookFile bookFile = BookFileResolver.getBookFile(
						ReaderApplication.getInstance().getBookLibrary(),
						this.engine.getCurrentBookId(), index);
				if (bookFile.exists()) {
					// The controller's pending index is set before buying, so its completion
					// refers to this chapter.
					this.view.chapterSliderController.setPendingIndex(index);
					this.engine.buyChapter(index,
							this.view.chapterSliderController);
				} else if (!DeviceInfo
						.isNetworkConnected(this.view.activity)) {
					// No local file and no connection: only a progress message is shown, and no
					// chapter request is made here.
					RequestSender sender = new RequestSender(
							this.view.activity, this.view, this.view);

					sender.showProgress(this.view.activity.getString(R.string.chapter_loading));
				} else {
					this.view.chapterSliderController.setPendingIndex(index);
					this.engine.buyChapter(index,
							this.view.chapterSliderController);
				}
			}
		}
	}
}
