package com.zenletix.reader.library.text.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One paragraph of a chapter, split into words: runs of characters between spaces, also ended
 * after a clause or sentence mark, so that text without spaces has words too.
 */
public class TextParagraph {
	/**
	 * Each of these marks ends a word and stays inside it.
	 */
	private static final String CLAUSE_ENDS = "，。！？；：、";

	private final TextModel model;
	private final int index;
	private final String text;
	private final int startOffset;
	private final int[] wordStarts;
	private final int[] wordEnds;
	private char[] chars;

	/**
	 * TextModel passes trimmed, non-empty text, so a paragraph made by it always has at least one
	 * word.
	 */
	TextParagraph(TextModel model, int index, String text, int startOffset) {
		this.model = model;
		this.index = index;
		this.text = text;
		this.startOffset = startOffset;
		List<int[]> words = new ArrayList<int[]>();
		int start = -1;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (Character.isWhitespace(c)) {
				if (start >= 0) {
					words.add(new int[] { start, i });
					start = -1;
				}
			} else {
				if (start < 0) {
					start = i;
				}
				// In "你好，世界" the words are [0, 3) and [3, 5).
				if (CLAUSE_ENDS.indexOf(c) >= 0) {
					words.add(new int[] { start, i + 1 });
					start = -1;
				}
			}
		}
		// A word that runs to the paragraph's end is closed here.
		if (start >= 0) {
			words.add(new int[] { start, text.length() });
		}
		wordStarts = new int[words.size()];
		wordEnds = new int[words.size()];
		for (int i = 0; i < wordStarts.length; i++) {
			wordStarts[i] = words.get(i)[0];
			wordEnds[i] = words.get(i)[1];
		}
	}

	public String getText() {
		return text;
	}

	/**
	 * The array is made on the first call and the same one is returned after it, so a change to it
	 * is seen by every caller.
	 */
	public char[] getChars() {
		if (chars == null) {
			chars = text.toCharArray();
		}
		return chars;
	}

	/**
	 * The offset of this paragraph in the chapter text as it was read.
	 */
	public int getStartOffset() {
		return startOffset;
	}

	public int getWordCount() {
		return wordStarts.length;
	}

	public int getWordStart(int word) {
		return wordStarts[word];
	}

	public int getWordEnd(int word) {
		return wordEnds[word];
	}

	/**
	 * The word that holds the given offset of this paragraph's text, or the last word before it.
	 */
	public int findWord(int offset) {
		// An offset before the second word's start gives word 0. So does an offset before the
		// first word.
		int word = 0;
		while (word + 1 < wordStarts.length && wordStarts[word + 1] <= offset) {
			word++;
		}
		return word;
	}

	/**
	 * The last paragraph of a chapter ends its section.
	 */
	public boolean isEndOfSection() {
		return index == model.getParagraphsNumber() - 1;
	}

	public ParagraphIterator iterator() {
		return new ParagraphIterator(this);
	}
}
