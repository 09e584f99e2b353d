package com.zenletix.reader.library.text.view;

/**
 * A position that stays where it was made, together with the chapter (page index) it is in.
 */
public class FixedPosition extends TextPosition {
	public int pageIndex;
	public final int paragraphIndex;
	public final int elementIndex;
	public final int charIndex;

	public FixedPosition(int pageIndex, int paragraphIndex, int elementIndex, int charIndex) {
		this.pageIndex = pageIndex;
		this.paragraphIndex = paragraphIndex;
		this.elementIndex = elementIndex;
		this.charIndex = charIndex;
	}

	public FixedPosition(TextPosition position) {
		this(position instanceof FixedPosition ? ((FixedPosition) position).pageIndex : 0,
				position.getParagraphIndex(), position.getElementIndex(), position.getCharIndex());
	}

	public int getChapterIndex() {
		return pageIndex;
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
