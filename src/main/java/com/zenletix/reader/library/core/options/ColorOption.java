/*
 * Stores a colour as the decimal text of toRgb and rebuilds it with the RgbColor constructor.
 */
package com.zenletix.reader.library.core.options;

import com.zenletix.reader.library.core.util.RgbColor;

/**
 * A colour option, kept as its RGB number.
 */
public class ColorOption extends Option<RgbColor> {
	public ColorOption(String group, String name, RgbColor defaultValue) {
		super(group, name, defaultValue);
	}

	@Override
	protected RgbColor decode(String text) {
		// Text that is not a whole number throws here, and Option.getValue then returns the
		// default colour.
		return new RgbColor(Integer.parseInt(text));
	}

	@Override
	protected String encode(RgbColor value) {
		return String.valueOf(value.toRgb());
	}
}
