/*
 * A click handler for one tab of PagerSlidingTabStrip. It switches the strip's view pager to the
 * position fixed at construction.
 */
package com.zenletix.android.views;

import android.view.View;

class TabClickListener implements View.OnClickListener {
	final PagerSlidingTabStrip tabStrip;
	private int position;

	public TabClickListener(PagerSlidingTabStrip tabStrip, int position) {
		this.tabStrip = tabStrip;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		this.tabStrip.viewPager.setCurrentItem(this.position);
	}
}
