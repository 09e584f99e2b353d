package com.zenletix.reader.library.text.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A chapter's text as paragraphs: each non-blank line of the text is one paragraph. Offsets
 * given to findParagraph count the characters of the text as it was read.
 */
public class TextModel {
	private String id;
	private final List<TextParagraph> paragraphs = new ArrayList<TextParagraph>();
	private final int length;
	private final int textHash;

	public TextModel(String id, String text) {
		this.id = id;
		this.length = text.length();
		this.textHash = text.hashCode();
		int start = 0;
		// The loop also runs when start equals the length, so a last line without '\n' is read.
		// Blank lines and empty text add no paragraph.
		while (start <= text.length()) {
			int end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			int from = start;
			int to = end;
			while (from < to && Character.isWhitespace(text.charAt(from))) {
				from++;
			}
			while (to > from && Character.isWhitespace(text.charAt(to - 1))) {
				to--;
			}
			if (from < to) {
				// from is an offset in the whole text, past the leading whitespace, so paragraph
				// start offsets skip any indentation.
				paragraphs.add(new TextParagraph(this, paragraphs.size(), text.substring(from, to), from));
			}
			start = end + 1;
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getParagraphsNumber() {
		return paragraphs.size();
	}

	public TextParagraph getParagraph(int index) {
		return paragraphs.get(index);
	}

	/**
	 * The length of the text as it was read.
	 */
	public int getTextLength() {
		return length;
	}

	/**
	 * A hash of the text as it was read, which tells two texts of one chapter apart.
	 */
	public int getTextHash() {
		return textHash;
	}

	/**
	 * The index of the paragraph that holds the given offset of the text as it was read, or the
	 * last one that starts before it.
	 */
	public int findParagraph(int offset) {
		int low = 0;
		int high = paragraphs.size() - 1;
		// Finds the last paragraph whose start is at or before the offset. middle rounds up, so
		// low = middle always moves on. With starts 0, 10 and 25, offset 12 gives 1. An offset
		// before the first start gives 0, and so does a model with no paragraphs.
		while (low < high) {
			int middle = (low + high + 1) / 2;
			if (paragraphs.get(middle).getStartOffset() <= offset) {
				low = middle;
			} else {
				high = middle - 1;
			}
		}
		return Math.max(0, low);
	}
}
