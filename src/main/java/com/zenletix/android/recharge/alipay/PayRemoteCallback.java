package com.zenletix.android.recharge.alipay;

import com.alipay.android.app.IRemoteServiceCallback;

/**
 * The callback that AlixPayer registers with the pay service while it pays.
 */
class PayRemoteCallback implements IRemoteServiceCallback {
	/**
	 * Kept so the callback can reach the payer it was registered for.
	 */
	final AlixPayer payer;

	PayRemoteCallback(AlixPayer payer) {
		this.payer = payer;
	}
}
