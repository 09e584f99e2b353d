/*
 * Background body of AlixPayer.pay. It waits on the payer's lock until PayServiceConnection
 * publishes the bound service, then runs the blocking Pay call. It then clears the paying flag,
 * unregisters the callback and unbinds. The returned string, or the exception text on any
 * exception, is posted to the handler under the given what code.
 */
package com.zenletix.android.recharge.alipay;

import android.os.Handler;
import android.os.Message;

class PayRunnable implements Runnable {
	final AlixPayer payer;
	final String orderInfo;
	final int msgWhat;
	final Handler handler;

	PayRunnable(AlixPayer payer, String orderInfo,
			int msgWhat, Handler handler) {
		this.payer = payer;
		this.orderInfo = orderInfo;
		this.msgWhat = msgWhat;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			// Checking inside the lock pairs with the notify in onServiceConnected; if the service
			// is already set, the wait is skipped.
			synchronized (payer.lock) {
				if (payer.service == null) {
					payer.lock.wait();
				}
			}
			payer.service.registerCallback(payer.callback);

			String strRet = payer.service.Pay(orderInfo);

			payer.paying = false;
			payer.service.unregisterCallback(payer.callback);
			payer.activity.getApplicationContext().unbindService(
					payer.connection);

			Message msg = new Message();
			msg.what = msgWhat;
			msg.obj = strRet;
			handler.sendMessage(msg);
		} catch (Exception e) {
			// The handler still receives a message, with the exception text as its payload.
			e.printStackTrace();

			Message msg = new Message();
			msg.what = msgWhat;
			msg.obj = e.toString();
			handler.sendMessage(msg);
		}
	}
}
