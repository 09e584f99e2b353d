package com.zenletix.reader.library.text.view;

/**
 * A laid-out chapter as the reader keeps it: where the shown page starts, in which chapter.
 */
public abstract class TextLayout {
	/**
	 * The start of the page shown.
	 */
	public abstract TextPosition getPosition();

	/**
	 * The chapter shown.
	 */
	public abstract int getPageIndex();
}
