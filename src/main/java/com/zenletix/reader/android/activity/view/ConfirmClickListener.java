/*
 * Click handler for the loading dialog's confirm button: closes the dialog if showing and reports
 * a confirm as handleBackAction(true) when callbacks are set.
 */
package com.zenletix.reader.android.activity.view;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener { 
	
	final LoadingDialog dialog;
	final ActivityCallbacks listener;
	
	ConfirmClickListener(LoadingDialog dialog, ActivityCallbacks listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		if(dialog.isShowing()) {
			dialog.dismiss();
		}
		if(listener != null) {
			listener.handleBackAction(true);
		}
	}
}
