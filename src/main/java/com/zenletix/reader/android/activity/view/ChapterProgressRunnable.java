/*
 * Sets the menu's previous and next chapter buttons for the listener's chapter number and,
 * optionally, the progress layout's enabled state.
 */
package com.zenletix.reader.android.activity.view;

import android.widget.TextView;

import com.zenletix.reader.android.R;

class ChapterProgressRunnable implements Runnable {
	final ChapterProgressListener holder;

	ChapterProgressRunnable(ChapterProgressListener listener) {
		holder = listener;
	}

	@Override
	public void run() {
		TextView previousButton = (TextView) this.holder.view
				.findViewById(R.id.catalog_previous);
		TextView nextButton = (TextView) this.holder.view
				.findViewById(R.id.catalog_next);

		if (this.holder.view.reader
				.isLastChapter(this.holder.chapterNumber))
			nextButton.setEnabled(false);
		else
			nextButton.setEnabled(true);

		// Previous is enabled only when chapterNumber - 1 > 0, that is for chapter 2 and up;
		// chapters 1 and 0 disable it.
		if (this.holder.chapterNumber - 1 > 0)
			previousButton.setEnabled(true);
		else
			previousButton.setEnabled(false);

		if (this.holder.enabled != null) {
			this.holder.view.progressLayout.setEnabled(this.holder.enabled.booleanValue());
		}
	}
}
