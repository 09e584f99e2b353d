package com.zenletix.reader.reader;

import com.zenletix.reader.library.ui.android.parser.ChapterTextResponse;

/**
 * Loads a chapter from the server and opens it; with toEnd it opens at the chapter's last page
 * (for a chapter reached by going back).
 */
public class ChapterLoadHandler extends ChapterLoadListener {
	private final boolean toEnd;

	public ChapterLoadHandler(ReaderPresenter reader, boolean showErrors, boolean toEnd) {
		super(reader, showErrors);
		this.toEnd = toEnd;
	}

	@Override
	public void handleResult(ChapterTextResponse result) {
		super.handleResult(result);
		// Runs only while the current chapter still equals chapterIndex. Integer.MAX_VALUE for
		// both paragraph and element points past any real position, which lands on the last page.
		if (toEnd && reader.getCurrentChapterIndex() == chapterIndex) {
			reader.pageView.gotoPosition(Integer.MAX_VALUE, Integer.MAX_VALUE, 0);
		}
	}
}
