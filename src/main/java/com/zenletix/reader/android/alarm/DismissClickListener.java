/*
 * Handles the skip button of an optional update. It stores the current time as the dismissal time,
 * resets the force-update flag to 0, then closes the dialog.
 */
package com.zenletix.reader.android.alarm;

import android.view.View;
import android.view.View.OnClickListener;

import com.zenletix.reader.library.ui.android.app.ReaderApplication;

class DismissClickListener implements OnClickListener {
	DismissClickListener(UpdateManager updateManager) {
		this.owner = updateManager;
	}

	final UpdateManager owner;

	@Override
	public void onClick(View view) {
		ReaderApplication.getAppLibrary().setUpdateDismissTime(
				System.currentTimeMillis());
		ReaderApplication.getAppLibrary().setForceUpdate(0);
		owner.updateDialog.dismiss();
	}
}
