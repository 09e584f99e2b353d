/*
 * Completes the binding that AlixPayer.pay starts. On connect it wraps the binder as IAlixPay,
 * stores it on the payer and wakes the waiting PayRunnable under the shared lock. On disconnect it
 * clears the stored service.
 */
package com.zenletix.android.recharge.alipay;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;

class PayServiceConnection implements ServiceConnection {
	final AlixPayer payer;

	PayServiceConnection(AlixPayer payer) {
		this.payer = payer;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		synchronized (payer.lock) {
			payer.service = IAlixPay.Stub.asInterface(service);
			payer.lock.notify();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		payer.service = null;
	}
}
