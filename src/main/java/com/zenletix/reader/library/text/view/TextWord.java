package com.zenletix.reader.library.text.view;

/**
 * A word: length characters of data from offset.
 */
public final class TextWord extends TextElement {
	public final char[] data;
	public final int offset;
	public final int length;

	/**
	 * The array is kept as given. The word is data[offset] up to data[offset + length - 1].
	 */
	public TextWord(char[] data, int offset, int length) {
		this.data = data;
		this.offset = offset;
		this.length = length;
	}
}
