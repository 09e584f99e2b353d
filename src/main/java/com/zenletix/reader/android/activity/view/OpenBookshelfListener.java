/*
 * Click handler that closes an exit dialog and switches to the bookshelf screen by opening
 * ZenleTixActivity with activityName set to BookshelfActivity.
 */
package com.zenletix.reader.android.activity.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenletix.reader.android.R;
import com.zenletix.reader.android.activities.ZenleTixActivity;

class OpenBookshelfListener implements View.OnClickListener {	
	final ExitMessageDialog dialog;
	final Activity activity;
	
	OpenBookshelfListener(ExitMessageDialog dialog, Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	public void onClick(View view) {
		if(dialog.isShowing()) {
			dialog.dismiss();
		}
		if(activity != null) {
			Intent intent = new Intent(activity, ZenleTixActivity.class);
			intent.putExtra("activityName", "BookshelfActivity");
			activity.startActivity(intent);
			// The current activity finishes after starting the new one, and the transition is
			// overridden: no enter animation, and out_from_top on exit.
			activity.finish();
			activity.overridePendingTransition(0, R.anim.out_from_top);
		}
	}

}
