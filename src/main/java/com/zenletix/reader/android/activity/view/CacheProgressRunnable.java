package com.zenletix.reader.android.activity.view;

import android.widget.TextView;

/**
 * Shows pre-cached chapter progress, e.g. 12 and 40 give "当前预存:12/40章".
 */
class CacheProgressRunnable implements Runnable {
	final ReaderMenuView view;
	final int cachedCount;
	final int totalCount;

	CacheProgressRunnable(ReaderMenuView menu,
			int cached, int total) {
		view = menu;
		cachedCount = cached;
		totalCount = total;
	}

	@Override
	public void run() {
		TextView statusText = this.view.statusText;
		StringBuilder builder = new StringBuilder().append("当前预存:")
				.append(this.cachedCount).append("/").append(this.totalCount)
				.append("章");
		String text = builder.toString();
		statusText.setText(text);
	}
}
