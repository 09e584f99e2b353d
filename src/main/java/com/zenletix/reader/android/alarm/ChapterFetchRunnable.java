/*
 * Runnable posted by ChapterDownloader.scheduleNext that fetches the next full batch through
 * requestChapters.
 */
package com.zenletix.reader.android.alarm;

class ChapterFetchRunnable implements Runnable {
	final ChapterDownloader owner;

	ChapterFetchRunnable(ChapterDownloader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.requestChapters();
	}

}
