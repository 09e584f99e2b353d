/*
 * Counterpart of the list tab: when not editing, it selects the left-mode button, deselects the
 * right one and shows the shelf in left mode.
 */
package com.zenletix.reader.android.activities;

import android.view.View;

class ShelfTabClickListener implements View.OnClickListener {
	ShelfTabClickListener(BookshelfActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (!activity.editing) {
			activity.leftModeButton.setSelected(true);
			activity.rightModeButton.setSelected(false);
			activity.showLeftMode();
		}
	}

	final BookshelfActivity activity;
}
