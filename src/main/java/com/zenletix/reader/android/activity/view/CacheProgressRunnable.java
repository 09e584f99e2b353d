/*
 * Writes the pre-cache count into the menu's status text as cached/total between a fixed label and
 * a chapter unit, so 3 and 20 show as 3/20.
 */
package com.zenletix.reader.android.activity.view;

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
		this.view.statusText.setText(new StringBuilder().append("当前预存:")
				.append(this.cachedCount).append("/").append(this.totalCount)
				.append("章").toString());
	}
}
