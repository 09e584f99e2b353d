/*
 * Click handler that finishes the given activity and plays the right-out animation as it leaves.
 */
package com.zenletix.reader.android.views;

import com.zenletix.reader.android.R;

import android.app.Activity;
import android.view.View;

class FinishActivityListener implements View.OnClickListener {
	final Activity activity;
	final HeaderBar owner;

	FinishActivityListener(HeaderBar owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.finish();
		// This call must follow finish to apply to this exit. The 0 means no enter animation for
		// the screen underneath.
		this.activity.overridePendingTransition(0,
				R.anim.right_out);
	}
}
