package com.zenletix.reader.reader.settings;

/**
 * What turns a page: taps on the page's edges, flicks, or both.
 */
public enum TapMode {
	/**
	 * byFlick is NavigationSettings' default.
	 */
	byTap, byFlick, byTapAndFlick
}
