package com.zenletix.reader.reader.settings;

import com.zenletix.reader.library.core.options.AnimationType;
import com.zenletix.reader.library.core.options.BooleanOption;
import com.zenletix.reader.library.core.options.EnumOption;
import com.zenletix.reader.library.core.options.StringOption;
import com.zenletix.reader.library.core.view.Direction;

/**
 * How pages are turned: tap zones (turnStyleName, empty for the reading direction's default),
 * reading direction, tap and flick mode, and the direction and animation of a flick.
 */
public class NavigationSettings {
	/**
	 * Empty means no zones were chosen, so the reading direction's default applies.
	 */
	public final StringOption turnStyleName = new StringOption("Scrolling", "TapZones", "");
	public final BooleanOption rightToLeft = new BooleanOption("Scrolling", "RightToLeft", true);
	/**
	 * By default only flicks turn pages; taps on the edges do not.
	 */
	public final EnumOption<TapMode> tapMode = new EnumOption<TapMode>("Scrolling", "Finger", TapMode.byFlick);
	public final EnumOption<Direction> dragDirection = new EnumOption<Direction>("Scrolling", "Direction",
			Direction.rightToLeft);
	public final EnumOption<AnimationType> dragMode = new EnumOption<AnimationType>("Scrolling", "Animation",
			AnimationType.slide);
}
