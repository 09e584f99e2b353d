package com.zenletix.reader.android.alarm;

import android.view.View;
import android.view.View.OnClickListener;

import com.zenletix.reader.library.ui.android.app.ReaderApplication;

class DismissClickListener implements OnClickListener {
	DismissClickListener(UpdateManager paramUpdateManager) {
		this.owner = paramUpdateManager;
	}

	final UpdateManager owner;

	@Override
	public void onClick(View paramView) {
		ReaderApplication.getAppLibrary().setUpdateDismissTime(
				Long.valueOf(System.currentTimeMillis()));
		ReaderApplication.getAppLibrary().setForceUpdate(0);
		owner.updateDialog.dismiss();
	}
}
