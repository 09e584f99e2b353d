package com.zenletix.reader.android.activity.view;

import android.widget.SeekBar;
import android.widget.TextView;

import com.zenletix.reader.reader.book.Chapter;

/**
 * Syncs the seek bar and chapter buttons with the current chapter on the UI thread.
 */
class ProgressRefreshRunnable implements Runnable {
	final ProgressUpdateListener holder;

	ProgressRefreshRunnable(ProgressUpdateListener paramProgressUpdateListener) {
		holder = paramProgressUpdateListener;
	}

	@Override
	public void run() {
		// 更新页面当前进度所在的位置
		SeekBar localSeekBar = (SeekBar) this.holder.view
						.findViewById(2131165444);
		Chapter c = this.holder.view.reader.getChapter(this.holder.view.reader
				.getCurrentChapterIndex());
		// Offset within the chapter is used as seek progress; the cast drops bits above int range.
		int percent = (int) (c.wordsOffset - c.wordCount);
		localSeekBar.setProgress(percent);
		TextView localTextView1 = (TextView) this.holder.view
				.findViewById(2131165445);
		TextView localTextView2 = (TextView) this.holder.view
				.findViewById(2131165446);
		boolean bool2;
		if (this.holder.view.reader.isLastChapter(this.holder.pendingIndex))
			bool2 = false;
		else
			bool2 = true;
		localTextView2.setEnabled(bool2);
		// The first button is enabled only when the pending index is at least 2.
		if (this.holder.pendingIndex - 1 > 0)
			localTextView1.setEnabled(true);
		else
			localTextView1.setEnabled(false);

		if (this.holder.enabled != null) {
			boolean bool = this.holder.enabled.booleanValue();
			this.holder.view.progressLayout.setEnabled(bool);
		}
	}
}
