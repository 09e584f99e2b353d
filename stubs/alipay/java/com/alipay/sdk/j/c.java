// Stand-in for the Alipay SDK's helper that closes the progress dialog of its class a on the UI thread.
package com.alipay.sdk.j;

final class c implements Runnable {

	final a owner;

	c(a owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.b != null && owner.b.isShowing())
			owner.b.dismiss();
	}
}
