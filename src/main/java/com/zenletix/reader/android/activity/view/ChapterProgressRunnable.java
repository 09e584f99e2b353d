package com.zenletix.reader.android.activity.view;

import android.widget.TextView;

/**
 * Sets the chapter buttons' enabled state from the listener's index.
 */
class ChapterProgressRunnable implements Runnable {
	final ChapterProgressListener holder;

	ChapterProgressRunnable(ChapterProgressListener paramChapterProgressListener) {
		holder = paramChapterProgressListener;
	}

	@Override
	public void run() {
		TextView localTextView1 = (TextView) this.holder.view
				.findViewById(2131165445);
		TextView localTextView2 = (TextView) this.holder.view
				.findViewById(2131165446);

		// The second button is disabled when the index is already the current chapter.
		if (this.holder.view.reader
				.isLastChapter(this.holder.pageIndex))
			localTextView2.setEnabled(false);
		else
			localTextView2.setEnabled(true);

		// The first button is enabled only when the index is at least 2.
		if (this.holder.pageIndex - 1 > 0)
			localTextView1.setEnabled(true);
		else
			localTextView1.setEnabled(false);

		if (this.holder.enabled != null) {
			boolean bool = this.holder.enabled.booleanValue();
			this.holder.view.progressLayout.setEnabled(bool);
		}
	}
}
