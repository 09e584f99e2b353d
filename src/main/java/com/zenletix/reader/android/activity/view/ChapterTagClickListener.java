/*
 * Handles taps on the chapter title using the ChapterTag that refreshSeekBar stores on the view;
 * taps with no tag do nothing. If the reader has no chapter at that index, it downloads the
 * chapter list with a ChapterLoadCallback. Otherwise it arms the menu's shared
 * ProgressUpdateListener with the index and asks the reader to show the tag.
 */
package com.zenletix.reader.android.activity.view;

import android.view.View;

import com.zenletix.reader.library.text.view.ChapterTag;
import com.zenletix.reader.reader.ReaderPresenter;

class ChapterTagClickListener implements View.OnClickListener {

	final ReaderMenuView menu;
	final ReaderPresenter reader;
	
	ChapterTagClickListener(ReaderMenuView menu, ReaderPresenter reader) {
		this.menu = menu;
		this.reader = reader;
	}

	@Override
	public void onClick(View view) {
		ChapterTag tag  = (ChapterTag) view.getTag();
		if (tag != null) {
			int targetIndex = tag.getChapterIndex();
			boolean chapterRead = reader.getChapter(targetIndex) != null;
			if (!chapterRead) {
				ChapterLoadCallback callback = new ChapterLoadCallback(menu, targetIndex);
				reader.downloadChapterList(reader.getCurrentBookId(), targetIndex, callback);
			} else {
				menu.chapterSliderController.setPendingIndex(tag.getChapterIndex());
				menu.chapterSliderController.setEnabled(true);
				menu.reader.showChapterTag(tag, menu.chapterSliderController);
			}
		}
	}

}
