/*
 * Binds to the client's IAlixPay service and runs one payment at a time on a background thread.
 * The paying flag makes a second pay call return false while one is active. lock is shared with
 * PayServiceConnection and PayRunnable so the worker can wait for the binding. The result reaches
 * the caller's Handler.
 */
package com.zenletix.android.recharge.alipay;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;

public class AlixPayer {

	static String logTag = "MobileSecurePayer";
	Integer lock = Integer.valueOf(0);
	
	IAlixPay service = null;
	
	boolean paying = false;
	Activity activity = null;

	ServiceConnection connection = new PayServiceConnection(this);
	IRemoteServiceCallback callback = new PayRemoteCallback(this);

	public boolean pay(String payUrl, Handler handler, int callbackWhat,
			Activity activity) {
		if (this.paying) {
			return false;
		}
		this.paying = true;
		this.activity = activity;

		// A bind is only requested when no service is cached; if bindService returns false, the
		// flag is reset and no worker thread starts.
		if (this.service == null && !this.activity.getApplicationContext().bindService(
				new Intent(IAlixPay.class.getName()).setPackage("com.alipay.android.app"), this.connection, 1)) {
			this.paying = false;
			return false;
		}

		PayRunnable payRunnable = new PayRunnable(this, payUrl, callbackWhat, handler);
		new Thread(payRunnable).start();

		return true;
	}

	
}
