package com.zenletix.reader.android.activity.view;

import android.widget.TextView;

/**
 * Shows pre-cached chapter progress, e.g. 12 and 40 give "当前预存:12/40章".
 */
class CacheProgressRunnable implements Runnable {
	final ReaderMenuView view;
	final int cachedCount;
	final int totalCount;

	CacheProgressRunnable(ReaderMenuView paramReaderMenuView,
			int paramInt1, int paramInt2) {
		view = paramReaderMenuView;
		cachedCount = paramInt1;
		totalCount = paramInt2;
	}

	@Override
	public void run() {
		TextView localTextView = this.view.statusText;
		StringBuilder localStringBuilder = new StringBuilder().append("当前预存:")
				.append(this.cachedCount).append("/").append(this.totalCount)
				.append("章");
		String str = localStringBuilder.toString();
		localTextView.setText(str);
	}
}
