package com.zenletix.reader.library.text.view;

/**
 * One page of a chapter: the text from startOffset to endOffset (offsets in the chapter's laid-out
 * text), set in columns of lines (column i holds the lines from columns[i] to columns[i + 1]).
 * After the chapter's last page stands a page that starts at the end of the text, before its first
 * page one that ends at the start of the text.
 */
public final class TextPage {
	/**
	 * EMPTY has no text, so it is neither the start nor the end of a text, and canScroll refuses a
	 * turn to it.
	 */
	static final TextPage EMPTY = new TextPage(false, -1, 0, 0, new int[] { 0 }, 0);

	private final boolean hasText;
	public final int number;
	public final int startOffset;
	public final int endOffset;
	final int[] columns;
	private final int textLength;

	TextPage(boolean hasText, int number, int startOffset, int endOffset, int[] columns, int textLength) {
		this.hasText = hasText;
		this.number = number;
		this.startOffset = startOffset;
		this.endOffset = endOffset;
		this.columns = columns;
		this.textLength = textLength;
	}

	public boolean isEmpty() {
		return !hasText;
	}

	public boolean isStartOfText() {
		// Real pages exist only for non-empty text and end past offset 0, so only the page before
		// the start matches here.
		return hasText && endOffset <= 0;
	}

	public boolean isEndOfText() {
		// Real pages start at a line start before the text end, so only the page past the end
		// matches here.
		return hasText && startOffset >= textLength;
	}
}
