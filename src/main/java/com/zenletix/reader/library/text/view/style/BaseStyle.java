package com.zenletix.reader.library.text.view.style;

/**
 * The style that a page's text is set in.
 */
public abstract class BaseStyle {
	/**
	 * The font family, null for the default one.
	 */
	public String getFontFamily() {
		return null;
	}

	/**
	 * The text size in pixels.
	 */
	public abstract int getFontSize();

	/**
	 * The line height in percent of the font's.
	 */
	public abstract int getLineSpacePercent();
}
