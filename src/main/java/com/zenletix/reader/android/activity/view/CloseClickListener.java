/*
 * Finishes the hosting activity; the menu view's context must be that Activity, or the cast fails.
 */
package com.zenletix.reader.android.activity.view;

import android.app.Activity;
import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final ReaderMenuView view;

	CloseClickListener(ReaderMenuView menu) {
		view = menu;
	}

	@Override
	public void onClick(View clicked) {
		((Activity) this.view.getContext()).finish();
	}
}
