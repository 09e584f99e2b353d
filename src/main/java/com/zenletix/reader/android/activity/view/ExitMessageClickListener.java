package com.zenletix.reader.android.activity.view;

import android.app.Activity;
import android.view.View;

/**
 * The message dialog's button: closes the dialog and the activity behind it, as back does.
 */
class ExitMessageClickListener implements View.OnClickListener {
	final ExitMessageDialog dialog;
	final Activity activity;

	ExitMessageClickListener(ExitMessageDialog dialog, Activity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}

	public void onClick(View view) {
		// The dialog is dismissed before the activity finishes, in the same order as
		// onBackPressed.
		dialog.dismiss();
		activity.finish();
	}
}
