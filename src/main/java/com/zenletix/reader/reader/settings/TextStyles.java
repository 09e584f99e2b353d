package com.zenletix.reader.reader.settings;

import com.zenletix.reader.library.core.options.BooleanOption;
import com.zenletix.reader.library.core.options.EnumOption;
import com.zenletix.reader.library.text.view.style.TextLayout;

/**
 * The text style of the pages (font size and line spacing) and what gestures on text do.
 */
public class TextStyles {
	public final BooleanOption swipeEnabled = new BooleanOption("Scrolling", "Swipe", true);
	public final EnumOption<TextSelectAction> textSelectAction = new EnumOption<TextSelectAction>("Layout",
			"WordTap", TextSelectAction.doNothing);
	/**
	 * One style object per TextStyles, so every caller of getBaseStyle shares and changes the same
	 * options.
	 */
	private final TextLayout baseStyle = new TextLayout("Style");

	public TextLayout getBaseStyle() {
		return baseStyle;
	}
}
