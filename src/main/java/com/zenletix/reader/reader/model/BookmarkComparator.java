package com.zenletix.reader.reader.model;

import com.zenletix.reader.reader.book.Bookmark;

import java.util.Comparator;

/**
 * Orders bookmarks as they stand in the book: by chapter, then by position in it.
 */
public class BookmarkComparator implements Comparator<Bookmark> {
	public int compare(Bookmark first, Bookmark second) {
		if (first.getChapterIndex() != second.getChapterIndex()) {
			// Compared rather than subtracted, so large indices cannot overflow; within one
			// chapter Bookmark's own order decides.
			return first.getChapterIndex() < second.getChapterIndex() ? -1 : 1;
		}
		return first.compareTo(second);
	}
}
