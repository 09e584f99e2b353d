package com.zenletix.reader.library.text.view;

/**
 * A chapter to open at a position in it.
 */
public class ChapterEntry extends FixedPosition {
	/**
	 * The indexes go to FixedPosition unchanged.
	 */
	public ChapterEntry(int chapterIndex, int paragraphIndex, int elementIndex, int charIndex) {
		super(chapterIndex, paragraphIndex, elementIndex, charIndex);
	}
}
