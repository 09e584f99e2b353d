// Stand-in for the Alipay SDK's helper that shows the progress dialog of its class a on the UI thread.
package com.alipay.sdk.j;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class b implements Runnable {

	final a owner;
	final boolean cancelable;
	final DialogInterface.OnCancelListener listener;
	final CharSequence message;

	b(a owner, boolean cancelable, DialogInterface.OnCancelListener listener, CharSequence message) {
		this.owner = owner;
		this.cancelable = cancelable;
		this.listener = listener;
		this.message = message;
	}

	public void run() {
		if (owner.b == null)
			owner.b = new ProgressDialog(owner.a);
		owner.b.setCancelable(cancelable);
		owner.b.setOnCancelListener(listener);
		owner.b.setMessage(message);
		owner.b.show();
	}
}
