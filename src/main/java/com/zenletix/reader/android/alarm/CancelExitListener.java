/*
 * When the forced-update dialog is cancelled, for example with the back key, this closes the
 * dialog, finishes the activity and ends the whole process.
 */
package com.zenletix.reader.android.alarm;

import android.content.DialogInterface;

class CancelExitListener implements DialogInterface.OnCancelListener {
	CancelExitListener(UpdateManager updateManager) {
		this.owner = updateManager;
	}

	final UpdateManager owner;

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.updateDialog.dismiss();
		owner.activity.finish();
		System.exit(0);
	}
}
