package com.zenletix.reader.library.text.view;

/**
 * A place in a chapter's text: paragraph, word (element) in the paragraph, character in the word.
 */
public abstract class TextPosition implements Comparable<TextPosition> {
	public abstract int getParagraphIndex();

	public abstract int getElementIndex();

	public abstract int getCharIndex();

	/**
	 * Orders by paragraph, then element, then character. Only the sign of each difference is
	 * returned, so the result is always -1, 0 or 1.
	 */
	public int compareTo(TextPosition position) {
		int p = getParagraphIndex() - position.getParagraphIndex();
		if (p != 0) {
			return p < 0 ? -1 : 1;
		}
		int e = getElementIndex() - position.getElementIndex();
		if (e != 0) {
			return e < 0 ? -1 : 1;
		}
		int c = getCharIndex() - position.getCharIndex();
		return c == 0 ? 0 : (c < 0 ? -1 : 1);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " [" + getParagraphIndex() + "," + getElementIndex() + ","
				+ getCharIndex() + "]";
	}
}
