package com.zenletix.reader.library.text.view;

/**
 * How text is coloured: REGULAR for page info, MARKED for bookmarked text; kind 1 marks a
 * chapter link, named by its tag.
 */
public final class TextHighlight {
	/**
	 * Both shared highlights carry a null tag.
	 */
	public static final TextHighlight REGULAR = new TextHighlight(0, null);
	public static final TextHighlight MARKED = new TextHighlight(2, null);

	public final int kind;
	public final String tag;

	public TextHighlight(int kind, String tag) {
		this.kind = kind;
		this.tag = tag;
	}
}
