/*
 * Refreshes the reading menu after a chapter finishes loading. It moves the slider to a position
 * derived from the current chapter and sets the previous and next buttons from the listener's
 * pending index.
 */
package com.zenletix.reader.android.activity.view;

import android.widget.SeekBar;
import android.widget.TextView;

import com.zenletix.reader.android.R;
import com.zenletix.reader.reader.book.Chapter;

class ProgressRefreshRunnable implements Runnable {
	final ProgressUpdateListener holder;

	ProgressRefreshRunnable(ProgressUpdateListener listener) {
		holder = listener;
	}

	@Override
	public void run() {
		// 更新页面当前进度所在的位置
		SeekBar slider = (SeekBar) this.holder.view
						.findViewById(R.id.navigation_slider);
		Chapter chapter = this.holder.view.reader.getChapter(this.holder.view.reader
				.getCurrentChapterIndex());
		// The slider goes to wordsOffset minus wordCount, so an offset of 8000 with 3000 words
		// puts it at 5000.
		int offset = (int) (chapter.wordsOffset - chapter.wordCount);
		slider.setProgress(offset);
		TextView previousButton = (TextView) this.holder.view
				.findViewById(R.id.catalog_previous);
		TextView nextButton = (TextView) this.holder.view
				.findViewById(R.id.catalog_next);
		boolean nextEnabled;
		if (this.holder.view.reader.isLastChapter(this.holder.pendingIndex))
			nextEnabled = false;
		else
			nextEnabled = true;
		nextButton.setEnabled(nextEnabled);
		// Previous stays enabled only for a pending index of 2 or more.
		if (this.holder.pendingIndex - 1 > 0)
			previousButton.setEnabled(true);
		else
			previousButton.setEnabled(false);

		// enabled stays null until setEnabled is called, and then the layout is left as it is.
		if (this.holder.enabled != null) {
			this.holder.view.progressLayout.setEnabled(this.holder.enabled.booleanValue());
		}
	}
}
