package com.zenletix.android.recharge.alipay;

import android.os.Handler;
import android.os.Message;

class PayRunnable implements Runnable {
	final AlixPayer payer;
	final String orderInfo;
	final int msgWhat;
	final Handler handler;

	PayRunnable(AlixPayer mobileSecurePayer, String signedOrderInfo,
			int i, Handler handler2) {
		this.payer = mobileSecurePayer;
		this.orderInfo = signedOrderInfo;
		this.msgWhat = i;
		this.handler = handler2;
	}

	@Override
	public void run() {
		try {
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
			e.printStackTrace();

			Message msg = new Message();
			msg.what = msgWhat;
			msg.obj = e.toString();
			handler.sendMessage(msg);
		}
	}
}
