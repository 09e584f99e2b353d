/*
 * Cancel handler set by RequestSender.showProgress(Activity, String, boolean). It dismisses the
 * sender's loading dialog and, when asked, finishes the activity.
 */
package com.zenletix.reader.android.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.zenletix.reader.android.R;

class DismissOnCancelListener implements DialogInterface.OnCancelListener {
	final RequestSender owner;
	final boolean finishOnCancel;
	final Activity activity;

	DismissOnCancelListener(RequestSender owner, boolean finishOnCancel, Activity activity) {
		this.owner = owner;
		this.finishOnCancel = finishOnCancel;
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		this.owner.progressDialog.dismiss();
		if (this.finishOnCancel) {
			this.activity.finish();
			// Called right after finish, so the closing activity uses the right_out exit animation
			// with no enter animation.
			this.activity.overridePendingTransition(0,
					R.anim.right_out);
		}
	}
}
