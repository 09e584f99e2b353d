/*
 * Holds a chapter index and a paragraph, element and char index given at construction. Only
 * chapterIndex can be reassigned; the other three are final, so a position keeps pointing where it
 * was made.
 */
package com.zenletix.reader.library.text.view;

/**
 * A position that stays where it was made, together with the chapter it is in.
 */
public class FixedPosition extends TextPosition {
	public int chapterIndex;
	public final int paragraphIndex;
	public final int elementIndex;
	public final int charIndex;

	public FixedPosition(int chapterIndex, int paragraphIndex, int elementIndex, int charIndex) {
		this.chapterIndex = chapterIndex;
		this.paragraphIndex = paragraphIndex;
		this.elementIndex = elementIndex;
		this.charIndex = charIndex;
	}

	/**
	 * Any other kind of TextPosition carries no chapter, so a copy of it lands in chapter 0 with
	 * the same paragraph, element and char indexes.
	 */
	public FixedPosition(TextPosition position) {
		this(position instanceof FixedPosition ? ((FixedPosition) position).chapterIndex : 0,
				position.getParagraphIndex(), position.getElementIndex(), position.getCharIndex());
	}

	public int getChapterIndex() {
		return chapterIndex;
	}

	@Override
	public int getParagraphIndex() {
		return paragraphIndex;
	}

	@Override
	public int getElementIndex() {
		return elementIndex;
	}

	@Override
	public int getCharIndex() {
		return charIndex;
	}
}
