package com.zenletix.reader.reader.settings;

import com.zenletix.reader.library.core.options.BooleanOption;
import com.zenletix.reader.library.core.options.EnumOption;
import com.zenletix.reader.library.text.view.PageLayout;

/**
 * Display options of the page: line alignment, night mode toning and what a long press on an image
 * does.
 */
public class LayoutCache {
	public final EnumOption<PageLayout> pageLayout = new EnumOption<PageLayout>("Layout", "Alignment",
			PageLayout.justify);
	public final BooleanOption nightMode = new BooleanOption("Colors", "NightMode", false);
	/**
	 * Settings are kept under these group and name keys; changing a key leaves choices saved under
	 * the old one behind.
	 */
	public final EnumOption<LinkAction> linkAction = new EnumOption<LinkAction>("Layout", "ImageTap",
			LinkAction.doNothing);
}
