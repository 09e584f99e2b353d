package com.zenletix.reader.android.activity.view;

import com.zenletix.reader.reader.ReaderCallback;

/**
 * Callback that, on success, refreshes chapter buttons for a given index on the UI thread.
 */
public class ChapterProgressListener implements ReaderCallback {
	final ReaderMenuView view;
	int pageIndex;
	Boolean enabled;

	public ChapterProgressListener(ReaderMenuView paramReaderMenuView,
			int paramInt, Boolean paramBoolean) {
		view = paramReaderMenuView;
		pageIndex = paramInt;
		enabled = paramBoolean;
	}

	@Override
	public void onFinished(boolean paramBoolean) {
		if (paramBoolean)
			this.view.activity.runOnUiThread(new ChapterProgressRunnable(
					this));
	}
}
