/*
 * Reader callback that holds a pending chapter index and an optional enabled flag. Only on success
 * does it post ProgressRefreshRunnable to the UI thread, which reads both fields, so set them
 * before the call that ends in onFinished.
 */
package com.zenletix.reader.android.activity.view;

import com.zenletix.reader.reader.ReaderCallback;

public class ProgressUpdateListener implements ReaderCallback {
	int pendingIndex;
	Boolean enabled;
	final ReaderMenuView view;

	public ProgressUpdateListener(ReaderMenuView menu) {
		view = menu;
	}

	@Override
	public void onFinished(boolean success) {
		if (success)
			this.view.activity.runOnUiThread(new ProgressRefreshRunnable(
					this));
	}

	public void setPendingIndex(int index) {
		pendingIndex = index;
	}

	public void setEnabled(boolean enable) {
		enabled = Boolean.valueOf(enable);
	}
}
