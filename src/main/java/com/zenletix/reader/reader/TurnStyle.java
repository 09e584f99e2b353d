package com.zenletix.reader.reader;

/**
 * The tap zones of the page: "right_to_left" (pages turned sideways) goes back on a tap in the
 * left third and on in the right third; "up" (pages turned vertically) goes back in the top third
 * and on in the bottom third. The middle opens the menu.
 */
final class TurnStyle {
	final String name;
	private final boolean vertical;

	private TurnStyle(String name, boolean vertical) {
		this.name = name;
		this.vertical = vertical;
	}

	static TurnStyle fromName(String name) {
		return new TurnStyle(name, "up".equals(name));
	}

	/**
	 * The action for a tap at (x, y) on a page of width w and height h.
	 */
	String resolveTap(int x, int y, int w, int h, TapAction tap) {
		// A page of zero or negative size gives no action instead of dividing by zero.
		if (tap != TapAction.singleTap || w <= 0 || h <= 0) {
			return null;
		}
		// Thirds: with w 300, x 0–99 gives 0, 100–199 gives 1, 200–299 gives 2.
		int position = vertical ? y * 3 / h : x * 3 / w;
		if (position <= 0) {
			return "previousPage";
		}
		return position >= 2 ? "nextPage" : "menu";
	}
}
