/*
 * Callback from the client download dialog: a click clears the pending recharge config that
 * PayClickListener stored, by setting it to null in the app library.
 */
package com.zenletix.android.recharge.alipay;

import android.view.View;

import com.zenletix.reader.android.views.ViewClickCallback;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;

import org.json.JSONObject;

class UpdateDialogListener implements ViewClickCallback {
	final UpdateCheckTask task;
	
	UpdateDialogListener(UpdateCheckTask updateCheckTask) {
		this.task = updateCheckTask;
	}

	@Override
	public void onViewClick(View v) {
		ReaderApplication.getAppLibrary().setPendingRecharge((JSONObject) null);
	}
}
