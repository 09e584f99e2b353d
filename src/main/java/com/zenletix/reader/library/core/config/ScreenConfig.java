package com.zenletix.reader.library.core.config;

import com.zenletix.reader.library.core.options.StringOption;

/**
 * The screen orientation the reader is shown in, "portrait" or "landscape", kept in the options.
 */
public class ScreenConfig {
	private static ScreenConfig instance;

	/**
	 * Stored under group "LookNFeel", name "Orientation"; reads as "portrait" until another value
	 * is set.
	 */
	private final StringOption orientationOption = new StringOption("LookNFeel", "Orientation", "portrait");

	/**
	 * Made on first call; synchronized so that two threads still get the one instance.
	 */
	public static synchronized ScreenConfig getInstance() {
		if (instance == null) {
			instance = new ScreenConfig();
		}
		return instance;
	}

	public StringOption getOrientationOption() {
		return orientationOption;
	}

	public void setOrientation(String orientation) {
		orientationOption.setValue(orientation);
	}
}
