package com.zenletix.android.views;

/**
 * Told which tab of a PagerSlidingTabStrip became the selected one.
 */
public interface OnTabSelectListener {
	/**
	 * position is the selected tab's index in the strip.
	 */
	void onTabSelect(int position);
}
