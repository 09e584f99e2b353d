package com.zenletix.reader.library.ui.android.parser;

/**
 * Where a book was last read, as the server sends it: chapter, paragraph, element and char.
 */
public class Position {

	private long bookId;
	private int index;
	private int chapterIndex;
	private int paragraphIndex;
	private int elementIndex;
	private int charIndex;

	public void setBookId(long bookId) {
		this.bookId = bookId;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Same field as setChapterIndex, so either setter sets chapterIndex; the last call wins.
	 */
	public void setChapter(int chapter) {
		this.chapterIndex = chapter;
	}

	public void setChapterIndex(int chapterIndex) {
		this.chapterIndex = chapterIndex;
	}

	public void setParagraph(int paragraph) {
		this.paragraphIndex = paragraph;
	}

	public void setElement(int element) {
		this.elementIndex = element;
	}

	public void setChar(int charIndex) {
		this.charIndex = charIndex;
	}
}
