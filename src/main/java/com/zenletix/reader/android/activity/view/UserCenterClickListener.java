/*
 * Hides the reading menu, then starts the user-center activity through the menu's transition
 * helper with the back_enter animation.
 */
package com.zenletix.reader.android.activity.view;

import android.view.View;

import com.zenletix.reader.android.R;
import com.zenletix.reader.android.activities.BookUsercenterActivity;

class UserCenterClickListener implements View.OnClickListener {
	final ReaderMenuView view;

	UserCenterClickListener(ReaderMenuView menu) {
		view = menu;
	}

	@Override
	public void onClick(View clicked) {
		this.view.hideMenu();
		this.view.startActivityWithTransition(BookUsercenterActivity.class,
				null, R.anim.back_enter);
	}
}
