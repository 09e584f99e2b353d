package com.zenletix.reader.android.alarm;

import android.content.DialogInterface;

class CancelExitListener implements DialogInterface.OnCancelListener {
	CancelExitListener(UpdateManager paramUpdateManager) {
		this.owner = paramUpdateManager;
	}

	final UpdateManager owner;

	@Override
	public void onCancel(DialogInterface paramDialogInterface) {
		owner.updateDialog.dismiss();
		owner.activity.finish();
		System.exit(0);
	}
}
