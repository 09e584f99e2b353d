/*
 * Builds the colour options of one reader theme. The constructor looks the name up in NAMES and
 * takes the row of COLORS at the same index. It then creates one option per colour under the group
 * "Colors:" plus the name, using that row as the defaults. Column 0 of a row feeds the background,
 * and columns 1 to 10 feed the text colours in the order the comment above COLORS lists them.
 * toRgb turns a stored text colour into the RgbColor the page draws with.
 */
package com.zenletix.reader.reader.settings;

import android.graphics.Color;

import com.zenletix.reader.library.core.options.ColorOption;
import com.zenletix.reader.library.core.options.StringOption;
import com.zenletix.reader.library.core.util.RgbColor;

/**
 * The colours of one reader theme ("day", "dayLight", "dayLighter", "parchment", "defaultDark",
 * "defaultDarkER", "nightMode"), kept in the options under the theme's name. Text colours are
 * "#RRGGBB" strings.
 */
public class ThemeSettings {
	/**
	 * NAMES and the rows of COLORS are paired by index, so a new theme needs a name and a row of
	 * eleven values at the same position.
	 */
	private static final String[] NAMES = { "day", "dayLight", "dayLighter", "parchment", "defaultDark",
			"defaultDarkER", "nightMode" };
	// background, text, link, divider, title, badge, highlight, selected text, selected highlight,
	// page info, selection
	private static final int[][] COLORS = {
			{ 0xF6F1E7, 0x333333, 0x2B6CB0, 0xD8D0C0, 0x222222, 0xE06010, 0xF2C48D, 0xC0392B, 0xB9D99A, 0x8A8070, 0x9CC3EC },
			{ 0xFFFFFF, 0x222222, 0x2B6CB0, 0xDDDDDD, 0x111111, 0xE06010, 0xF2C48D, 0xC0392B, 0xB9D99A, 0x888888, 0x9CC3EC },
			{ 0xE3EEDC, 0x2E3B2C, 0x2B6CB0, 0xC5D6BA, 0x1F2A1E, 0xE06010, 0xF2C48D, 0xC0392B, 0xB9D99A, 0x7C8A78, 0x9CC3EC },
			{ 0xE8D9B5, 0x4A3720, 0x7A4A12, 0xCDB98C, 0x3A2A14, 0xB84A10, 0xE7B778, 0xA8321E, 0xA9C98A, 0x8C7550, 0xB7CBE0 },
			{ 0x2A2A2A, 0xBBBBBB, 0x6FA8DC, 0x444444, 0xDDDDDD, 0xF0A050, 0x6B5232, 0xE07060, 0x4F6B34, 0x888888, 0x3D5F80 },
			{ 0x161616, 0x999999, 0x5F8FBF, 0x333333, 0xBBBBBB, 0xD08840, 0x55422A, 0xC86050, 0x3F5729, 0x707070, 0x31506D },
			{ 0x000000, 0x6E6E6E, 0x4F7FAF, 0x262626, 0x8C8C8C, 0xA06A30, 0x3A2E1E, 0x9A4A40, 0x2E3F1E, 0x5A5A5A, 0x24384C } };

	public final String themeName;
	public final ColorOption backgroundColor;
	public final StringOption backgroundImage;
	public final StringOption textColor;
	public final StringOption linkColor;
	public final StringOption dividerColor;
	public final StringOption titleColor;
	public final StringOption badgeColor;
	public final StringOption highlightColor;
	public final StringOption selectedTextColor;
	public final StringOption selectedHighlight;
	public final StringOption defaultColor;
	public final StringOption selectColor;

	public ThemeSettings(String themeName) {
		// An unknown or null name keeps index 0, so themeName becomes "day" and the day row and
		// group are used. "parchment" gives index 3 and the group "Colors:parchment".
		int theme = 0;
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equals(themeName)) {
				theme = i;
			}
		}
		// The stored name is the one from NAMES, so an unknown name is saved and read back as day.
		this.themeName = NAMES[theme];
		int[] colors = COLORS[theme];
		String group = "Colors:" + this.themeName;
		backgroundColor = new ColorOption(group, "Background", new RgbColor(colors[0]));
		backgroundImage = new StringOption(group, "Wallpaper", "");
		textColor = color(group, "Text", colors[1]);
		linkColor = color(group, "Link", colors[2]);
		dividerColor = color(group, "Divider", colors[3]);
		titleColor = color(group, "Title", colors[4]);
		badgeColor = color(group, "Badge", colors[5]);
		highlightColor = color(group, "Highlight", colors[6]);
		selectedTextColor = color(group, "SelectedText", colors[7]);
		selectedHighlight = color(group, "SelectedHighlight", colors[8]);
		defaultColor = color(group, "Info", colors[9]);
		selectColor = color(group, "Selection", colors[10]);
	}

	private static StringOption color(String group, String name, int rgb) {
		// Formats as zero-padded, upper-case hex, so 0x0000FF becomes "#0000FF", the form toRgb
		// parses.
		return new StringOption(group, name, String.format("#%06X", rgb));
	}

	/**
	 * A colour of this theme as the page draws it.
	 */
	public static RgbColor toRgb(StringOption color) {
		// parseColor returns the colour with a full alpha byte, so "#336699" gives 0xFF336699, and
		// the mask keeps the low 24 bits, 0x336699. A text that is not a colour makes parseColor
		// throw IllegalArgumentException.
		return new RgbColor(Color.parseColor(color.getValue()) & 0xFFFFFF);
	}
}
