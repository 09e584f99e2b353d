// Stand-in for the Alipay SDK's helper that closes a_2's progress dialog on the UI thread.
package com.alipay.sdk.j;

final class c implements Runnable {

	final a_2 owner;

	c(a_2 owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.b != null && owner.b.isShowing())
			owner.b.dismiss();
	}
}
