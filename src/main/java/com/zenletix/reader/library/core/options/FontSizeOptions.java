package com.zenletix.reader.library.core.options;

/**
 * A font size or line spacing value of a text style, changed by the reader menu's steps and
 * presets.
 */
public class FontSizeOptions extends IntOption {
	/**
	 * Bounds and clamping come from IntOption; this adds only the type.
	 */
	public FontSizeOptions(String group, String name, int minValue, int maxValue, int defaultValue) {
		super(group, name, minValue, maxValue, defaultValue);
	}
}
