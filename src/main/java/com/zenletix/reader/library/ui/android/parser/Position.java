package com.zenletix.reader.library.ui.android.parser;

/**
 * A reading position that the server sends with a book: chapter, paragraph, element and
 * character.
 */
public class Position {
	private long bookId;
	private int chapterIndex;
	private int index;
	private int paragraph;
	private int element;
	private int charIndex;

	public long getBookId() {
		return bookId;
	}

	public void setBookId(long bookId) {
		this.bookId = bookId;
	}

	public int getChapterIndex() {
		return chapterIndex;
	}

	public void setChapterIndex(int chapterIndex) {
		this.chapterIndex = chapterIndex;
	}

	public void setChapter(int chapterIndex) {
		this.chapterIndex = chapterIndex;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getParagraph() {
		return paragraph;
	}

	public void setParagraph(int paragraph) {
		this.paragraph = paragraph;
	}

	public int getElement() {
		return element;
	}

	public void setElement(int element) {
		this.element = element;
	}

	public int getChar() {
		return charIndex;
	}

	public void setChar(int charIndex) {
		this.charIndex = charIndex;
	}
}
