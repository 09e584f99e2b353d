package com.zenletix.reader.library.text.view;

/**
 * Where a book is being read: the chapter and the start of the page shown in it.
 */
public class ReadingPosition extends FixedPosition {
	/**
	 * Same fields as FixedPosition; chapterIndex stays writable.
	 */
	public ReadingPosition(int chapterIndex, int paragraphIndex, int elementIndex, int charIndex) {
		super(chapterIndex, paragraphIndex, elementIndex, charIndex);
	}
}
