/*
 * Hides the menu's count layout and clears its showProgressUpdates flag in one step.
 */
package com.zenletix.reader.android.activity.view;

import android.view.View;

class HideViewRunnable implements Runnable {
	final ReaderMenuView view;

	HideViewRunnable(ReaderMenuView menu) {
		view = menu;
	}

	@Override
	public void run() {
		this.view.countLayout.setVisibility(View.GONE);
		this.view.showProgressUpdates = false;
	}
}
