package com.zenletix.reader.library.text.view.style;

/**
 * A text style whose font size goes in steps between a smallest and a largest size.
 */
public abstract class BaseTextStyle extends BaseStyle {
	/**
	 * A subclass may give these bounds and the step in its own units, not pixels.
	 */
	public abstract int getMinFontSize();

	public abstract int getMaxFontSize();

	public abstract int getFontSizeStep();
}
