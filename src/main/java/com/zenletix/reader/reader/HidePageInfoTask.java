package com.zenletix.reader.reader;

/**
 * Hides the page info (progress and time) of the page shown.
 */
class HidePageInfoTask implements Runnable {
	final ReaderTouchHandler view;

	HidePageInfoTask(ReaderTouchHandler view) {
		this.view = view;
	}

	/**
	 * Holds the view, so this Runnable can be posted and run later.
	 */
	public void run() {
		view.hidePageInfo();
	}
}
