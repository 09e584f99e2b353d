/*
 * Recharge-button handler for ReaderExitDialog. It calls setReaderVisible(false) on the
 * ReaderActivity context, starts RechargeActivity with a flag set through IntentHelper, and
 * dismisses the dialog.
 */
package com.zenletix.reader.android.views;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenletix.reader.android.activities.RechargeActivity;
import com.zenletix.reader.library.ui.android.app.ReaderActivity;
import com.zenletix.reader.library.ui.android.db.IntentHelper;

class RechargeClickListener implements View.OnClickListener {
	final ReaderExitDialog dialog;
	final Context context;

	RechargeClickListener(ReaderExitDialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	public void onClick(View v) {
		((ReaderActivity) context).setReaderVisible(false);
		Intent intent = new Intent(this.context, RechargeActivity.class);

		IntentHelper.putFlag(intent, true);
		this.context.startActivity(intent);
		dialog.dismiss();
	}
}
