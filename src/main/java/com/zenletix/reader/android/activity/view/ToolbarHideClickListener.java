package com.zenletix.reader.android.activity.view;

import android.view.View;

/**
 * Only hides the menu.
 */
class ToolbarHideClickListener implements View.OnClickListener {
	final ReaderMenuView view;

	ToolbarHideClickListener(ReaderMenuView paramReaderMenuView) {
		view = paramReaderMenuView;
	}

	@Override
	public void onClick(View paramView) {
		this.view.hideMenu();
	}
}
