package com.zenletix.reader.android.activity.view;

/**
 * Hides the count layout and stops progress updates.
 */
class HideViewRunnable implements Runnable {
	final ReaderMenuView view;

	HideViewRunnable(ReaderMenuView paramReaderMenuView) {
		view = paramReaderMenuView;
	}

	@Override
	public void run() {
		// 8 is View.GONE.
		this.view.countLayout.setVisibility(8);
		this.view.showProgressUpdates = false;
	}
}
