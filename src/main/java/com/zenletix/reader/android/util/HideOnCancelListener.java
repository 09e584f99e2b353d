/*
 * Cancel handler set by showProgress(String). It hides the loading dialog instead of dismissing
 * it, so RequestSender keeps the same instance for reuse.
 */
package com.zenletix.reader.android.util;

import android.content.DialogInterface;

class HideOnCancelListener implements DialogInterface.OnCancelListener {
	final RequestSender owner;

	HideOnCancelListener(RequestSender owner) {
		this.owner = owner;
	}

	public void onCancel(DialogInterface dialog) {
		this.owner.progressDialog.hide();
	}
}
