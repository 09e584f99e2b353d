/*
 * Orders chapters by ascending wordsOffset, so a sorted list can be scanned for the first chapter
 * at or past a word position; the menu view is not used when comparing.
 */
package com.zenletix.reader.android.activity.view;

import com.zenletix.reader.reader.book.Chapter;

import java.util.Comparator;

class ChapterOffsetComparator implements Comparator {
	final ReaderMenuView view;

	ChapterOffsetComparator(ReaderMenuView menu) {
		view = menu;
	}

	@Override
	public int compare(Object first, Object second) {
		return compareChapters((Chapter) first, (Chapter) second);
	}

	public int compareChapters(Chapter first, Chapter second) {
		Long firstOffset = new Long(first.wordsOffset);
		Long secondOffset = new Long(second.wordsOffset);
		return firstOffset.compareTo(secondOffset);
	}
}
