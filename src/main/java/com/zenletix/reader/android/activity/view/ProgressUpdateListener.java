package com.zenletix.reader.android.activity.view;

import com.zenletix.reader.reader.ReaderCallback;

/**
 * Reader callback that refreshes the progress UI on the UI thread after a successful chapter
 * operation.
 */
public class ProgressUpdateListener implements ReaderCallback {
	int pendingIndex;
	/**
	 * Null means leave progressLayout's enabled state unchanged.
	 */
	Boolean enabled;
	final ReaderMenuView view;

	public ProgressUpdateListener(ReaderMenuView paramReaderMenuView) {
		view = paramReaderMenuView;
	}

	@Override
	public void onFinished(boolean paramBoolean) {
		// Failures are ignored; only success schedules a refresh.
		if (paramBoolean)
			this.view.activity.runOnUiThread(new ProgressRefreshRunnable(
					this));
	}

	public void setPendingIndex(int paramInt) {
		pendingIndex = paramInt;
	}

	public void setEnabled(boolean paramBoolean) {
		enabled = Boolean.valueOf(paramBoolean);
	}
}
