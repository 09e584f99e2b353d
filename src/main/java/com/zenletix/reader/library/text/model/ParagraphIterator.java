package com.zenletix.reader.library.text.model;

/**
 * Walks the words of one paragraph. Its offset is where it stands in the chapter text as it was
 * read: the paragraph's start before the first step, then the end of the word it stepped over.
 */
public class ParagraphIterator {
	private final TextParagraph paragraph;
	/**
	 * -1 stands before the first word, so getOffset gives the paragraph's own start until next()
	 * is called.
	 */
	private int word = -1;

	ParagraphIterator(TextParagraph paragraph) {
		this.paragraph = paragraph;
	}

	/**
	 * Steps to the next word; false once the paragraph has none left.
	 */
	public boolean next() {
		if (word + 1 >= paragraph.getWordCount()) {
			return false;
		}
		word++;
		return true;
	}

	public int getOffset() {
		// For a paragraph starting at 120 whose first word ends at 5, the offset after one step is
		// 125.
		int offset = word < 0 ? 0 : paragraph.getWordEnd(word);
		return paragraph.getStartOffset() + offset;
	}
}
