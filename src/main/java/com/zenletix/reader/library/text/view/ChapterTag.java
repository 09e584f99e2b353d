package com.zenletix.reader.library.text.view;

/**
 * The chapter and position that the reader menu's chapter title stands for.
 */
public class ChapterTag extends ChapterEntry {
	public int chapterNumber;

	public ChapterTag(TextPosition position) {
		// A position that is not a FixedPosition carries no chapter, so chapter 0 is used.
		super(position instanceof FixedPosition ? ((FixedPosition) position).chapterIndex : 0,
				position.getParagraphIndex(), position.getElementIndex(), position.getCharIndex());
	}
}
