/*
 * Hides the reading menu on click and does nothing else.
 */
package com.zenletix.reader.android.activity.view;

import android.view.View;

class ToolbarHideClickListener implements View.OnClickListener {
	final ReaderMenuView view;

	ToolbarHideClickListener(ReaderMenuView menu) {
		view = menu;
	}

	@Override
	public void onClick(View clicked) {
		this.view.hideMenu();
	}
}
