package com.zenletix.reader.android.activity.view;

import com.zenletix.reader.reader.book.Chapter;

import java.util.Comparator;

/**
 * Orders chapters by ascending offset.
 */
class ChapterOffsetComparator implements Comparator {
	final ReaderMenuView view;

	ChapterOffsetComparator(ReaderMenuView paramReaderMenuView) {
		view = paramReaderMenuView;
	}

	@Override
	public int compare(Object paramObject1, Object paramObject2) {
		return compareChapters((Chapter) paramObject1, (Chapter) paramObject2);
	}

	public int compareChapters(Chapter paramChapter1, Chapter paramChapter2) {
		// Boxing into Long avoids the overflow a subtraction of two offsets could cause.
		Long localLong1 = new Long(paramChapter1.wordsOffset);
		Long localLong2 = new Long(paramChapter2.wordsOffset);
		return localLong1.compareTo(localLong2);
	}
}
