package com.zenletix.reader.reader.settings;

import com.zenletix.reader.library.core.options.BooleanOption;
import com.zenletix.reader.library.core.options.IntOption;
import com.zenletix.reader.library.core.options.StringOption;
import com.zenletix.reader.library.core.platform.SystemInfo;
import com.zenletix.reader.library.text.view.style.BaseStyle;

/**
 * The reader's page options: theme, margins and page info (sizes in pixels), the text style and
 * how many chapters are loaded ahead.
 */
public class ReaderSettings {
	public final StringOption themeOption = new StringOption("Colors", "Theme", "day");
	public final StringOption dayThemeOption = new StringOption("Colors", "DayTheme", "day");

	/**
	 * Pixels, bounded 0 to 1000 and worked out once when the settings are built: 16 dp at 320 dpi
	 * gives 32 px.
	 */
	public final IntOption leftMargin = new IntOption("Layout", "LeftMargin", 0, 1000, dp(16));
	public final IntOption rightMargin = new IntOption("Layout", "RightMargin", 0, 1000, dp(16));
	public final IntOption topMargin = new IntOption("Layout", "TopMargin", 0, 1000, dp(6));
	public final IntOption headerHeight = new IntOption("Layout", "HeaderHeight", 0, 1000, dp(14));
	public final IntOption headerSpace = new IntOption("Layout", "HeaderSpace", 0, 1000, dp(8));
	public final IntOption bottomMargin = new IntOption("Layout", "BottomMargin", 0, 1000, dp(6));
	public final IntOption footerHeight = new IntOption("Layout", "FooterHeight", 0, 1000, dp(12));
	public final IntOption footerSpace = new IntOption("Layout", "FooterSpace", 0, 1000, dp(6));
	public final IntOption textBottomSpace = new IntOption("Layout", "TextBottomSpace", 0, 1000, dp(4));
	/**
	 * 0 shows no page info, 1 and 2 show it, 3 hides it after 30 seconds.
	 */
	public final IntOption infoMode = new IntOption("Info", "Mode", 0, 3, 1);
	/**
	 * Two columns on a page that is wider than tall.
	 */
	public final BooleanOption twoColumns = new BooleanOption("Layout", "TwoColumns", false);

	/**
	 * One to twenty chapters, five by default; read through getPreloadCount.
	 */
	private final IntOption preloadCount = new IntOption("Options", "PreloadCount", 1, 20, 5);
	private final TextStyles textStyles = new TextStyles();
	private final InfoSettings infoSettings = new InfoSettings();

	private static int dp(int value) {
		// Rounds to the nearest pixel: dp(6) at 213 dpi is (1278+80)/160 = 8, where plain division
		// gives 7.
		return (value * SystemInfo.getInstance().getDisplayDpi() + 80) / 160;
	}

	public IntOption getPreloadCount() {
		return preloadCount;
	}

	public TextStyles getTextStyles() {
		return textStyles;
	}

	public BaseStyle getBaseStyle() {
		return textStyles.getBaseStyle();
	}

	public IntOption getFontSizeOption() {
		return textStyles.getBaseStyle().fontSizeOption;
	}

	/**
	 * The colours of the theme chosen now.
	 */
	public ThemeSettings getThemeSettings() {
		// A new ThemeSettings on each call, reading the option each time; an unknown theme name
		// falls back to "day".
		return new ThemeSettings(themeOption.getValue());
	}

	public InfoSettings getInfoSettings() {
		return infoSettings;
	}
}
