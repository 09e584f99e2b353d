/*
 * Creates a ChapterDownloader for chapters startChapter to endChapter with the given step, for the
 * reader's current book and the source key, and calls requestChapters at once. The book id is read
 * when the runnable runs, not when it is created.
 */
package com.zenletix.reader.android.activity.view;

import com.zenletix.reader.android.alarm.ChapterDownloader;

class ScheduleAlarmRunnable implements Runnable {
	final ReaderMenuView view;
	final int startChapter;
	final int endChapter;
	final int step;
	final String sourceKey;

	ScheduleAlarmRunnable(ReaderMenuView menu, int start,
			int end, int chapterStep, String source) {
		view = menu;
		startChapter = start;
		endChapter = end;
		step = chapterStep;
		sourceKey = source;
	}

	@Override
	public void run() {
		new ChapterDownloader(this.view.getContext(), this.view, this.startChapter, this.endChapter, this.step,
				this.view.reader.getCurrentBookId(), this.sourceKey).requestChapters();
	}
}
