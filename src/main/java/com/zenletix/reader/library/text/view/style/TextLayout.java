package com.zenletix.reader.library.text.view.style;

import com.zenletix.reader.library.core.options.FontSizeOptions;
import com.zenletix.reader.library.core.platform.SystemInfo;

/**
 * The reader's text style, kept in the options: the font size as a level (1 to 9, one step each;
 * level n is 10 + 2n dp) and the line spacing in percent.
 */
public class TextLayout extends BaseTextStyle {
	public final FontSizeOptions fontSizeOption;
	public final FontSizeOptions lineSpaceOption;

	public TextLayout(String group) {
		// Levels run 1 to 9 with a default of 3, which is 16 dp.
		fontSizeOption = new FontSizeOptions(group, "FontSize", 1, 9, 3);
		// Spacing runs 100 to 200 percent, with a default of 120.
		lineSpaceOption = new FontSizeOptions(group, "LineSpacing", 100, 200, 120);
	}

	@Override
	public int getMinFontSize() {
		// These bounds are levels, not pixels. getFontSize turns a level into pixels.
		return fontSizeOption.minValue;
	}

	@Override
	public int getMaxFontSize() {
		return fontSizeOption.maxValue;
	}

	@Override
	public int getFontSizeStep() {
		return 1;
	}

	@Override
	public int getFontSize() {
		int dp = 10 + 2 * fontSizeOption.getValue();
		// Converts dp to pixels against 160 dpi, rounding half up. For example, level 3 at 240 dpi
		// gives (16*240+80)/160 = 24.
		return (dp * SystemInfo.getInstance().getDisplayDpi() + 80) / 160;
	}

	@Override
	public int getLineSpacePercent() {
		return lineSpaceOption.getValue();
	}
}
