/*
 * Reader callback that, only on success, posts a UI-thread refresh of the previous and next
 * buttons for chapterNumber; a non-null enabled also sets the progress layout's state.
 */
package com.zenletix.reader.android.activity.view;

import com.zenletix.reader.reader.ReaderCallback;

public class ChapterProgressListener implements ReaderCallback {
	final ReaderMenuView view;
	int chapterNumber;
	Boolean enabled;

	public ChapterProgressListener(ReaderMenuView menu,
			int index, Boolean enable) {
		view = menu;
		chapterNumber = index;
		enabled = enable;
	}

	@Override
	public void onFinished(boolean success) {
		if (success)
			this.view.activity.runOnUiThread(new ChapterProgressRunnable(
					this));
	}
}
