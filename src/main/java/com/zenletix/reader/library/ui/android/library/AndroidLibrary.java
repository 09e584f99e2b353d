package com.zenletix.reader.library.ui.android.library;

import com.zenletix.reader.library.core.options.BooleanOption;
import com.zenletix.reader.library.core.options.IntOption;

/**
 * The app's display options kept in the options store: screen brightness in percent (-1 follows
 * the system), its mode, night mode (the same option the reader's colours read) and the status bar.
 */
public class AndroidLibrary {
	private static AndroidLibrary instance;

	/**
	 * Range -1 to 100 with default -1, so a brightness never set follows the system.
	 */
	public final IntOption brightnessOption = new IntOption("LookNFeel", "ScreenBrightness", -1, 100, -1);
	/**
	 * Only -1, 0 and 1 are in range; -1 is the default.
	 */
	public final IntOption brightnessModeOption = new IntOption("LookNFeel", "ScreenBrightnessMode", -1, 1, -1);
	public final BooleanOption nightModeOption = new BooleanOption("Colors", "NightMode", false);
	public final BooleanOption showStatusBarOption = new BooleanOption("LookNFeel", "ShowStatusBar", false);

	/**
	 * synchronized so that two threads asking at the same time cannot create two instances.
	 */
	public static synchronized AndroidLibrary getInstance() {
		if (instance == null) {
			instance = new AndroidLibrary();
		}
		return instance;
	}
}
