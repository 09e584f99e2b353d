/*
 * A text region over a layout that spans a bookmark. It starts at the bookmark's chapter,
 * paragraph and element, with a last field of 0. It ends at the bookmark's range, or at the
 * bookmark itself when there is no range.
 */
package com.zenletix.reader.reader;

import com.zenletix.reader.library.text.view.FixedPosition;
import com.zenletix.reader.library.text.view.TextLayout;
import com.zenletix.reader.library.text.view.TextPosition;
import com.zenletix.reader.library.text.view.TextRegion;
import com.zenletix.reader.reader.model.BookShelf;
import com.zenletix.reader.reader.book.Bookmark;

public final class ReaderLayoutSource extends TextRegion {
	final BookShelf bookShelf;
	public final Bookmark bookmark;
	
	/**
	 * Static because it runs inside the super call, before the instance exists.
	 */
	private static TextPosition createStart(Bookmark bookmark) {
		return new FixedPosition(bookmark.chapterIndex, bookmark.getParagraphIndex(), bookmark.getElementIndex(), 0);
	}
	
	private static TextPosition createEnd(Bookmark bookmark) {
		TextPosition end = bookmark.getRange();
		if (end != null) {
			return end;
		}
		return bookmark;
	}

	ReaderLayoutSource(TextLayout layout, BookShelf bookShelf, Bookmark bookmark) {
		super(layout, createStart(bookmark), createEnd(bookmark));
		this.bookShelf = bookShelf;
		this.bookmark = bookmark;
	}
}
