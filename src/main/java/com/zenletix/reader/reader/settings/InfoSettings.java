package com.zenletix.reader.reader.settings;

import com.zenletix.reader.library.core.options.BooleanOption;

/**
 * What the page footer shows besides the reading progress: the time of day.
 */
public class InfoSettings {
	/**
	 * The clock shows unless this option is turned off.
	 */
	public final BooleanOption showClock = new BooleanOption("Info", "ShowClock", true);
}
