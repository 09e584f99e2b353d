package com.zenletix.reader.android.activity.view;

import android.content.Context;

import com.zenletix.reader.android.alarm.ChapterDownloader;

/**
 * Captures the alarm settings so an alarm task for the current book can be built later, off the
 * caller's stack.
 */
class ScheduleAlarmRunnable implements Runnable {
	final ReaderMenuView view;
	final int hour;
	final int minute;
	final int interval;
	final String label;

	ScheduleAlarmRunnable(ReaderMenuView paramReaderMenuView, int paramInt1,
			int paramInt2, int paramInt3, String paramString) {
		view = paramReaderMenuView;
		hour = paramInt1;
		minute = paramInt2;
		interval = paramInt3;
		label = paramString;
	}

	@Override
	public void run() {
		int i = this.hour;
		int j = this.minute;
		int k = this.interval;
		Context localContext = this.view.getContext();
		// The book id is read when run() executes, not when the runnable is created.
		long l = this.view.reader.getCurrentBookId();
		String str = this.label;
		new ChapterDownloader(localContext, this.view, i, j, k, l, str).requestChapters();
	}
}
