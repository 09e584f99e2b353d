// Stand-in for the Alipay app's pay service: there is no Alipay app here, so every payment answers unpaid.
package com.alipay.android.app;

import android.os.Binder;
import android.os.IBinder;

public interface IAlixPay {

	/** Pays an order; the answer is "resultStatus=CODE;memo=TEXT;result=ORDER". */
	String Pay(String orderInfo);

	void registerCallback(IRemoteServiceCallback callback);

	void unregisterCallback(IRemoteServiceCallback callback);

	/** The pay service behind a bound binder. */
	class Stub extends Binder implements IAlixPay {

		/** Status 4000: the payment did not go through. */
		static final String UNPAID = "resultStatus=4000;memo=unpaid;result=";

		IRemoteServiceCallback callback;

		/** The binder's own service, else this stand-in (no Alipay app answers here). */
		public static IAlixPay asInterface(IBinder binder) {
			return binder instanceof IAlixPay ? (IAlixPay) binder : new Stub();
		}

		@Override
		public String Pay(String orderInfo) {
			return UNPAID + (orderInfo == null ? "" : orderInfo);
		}

		@Override
		public void registerCallback(IRemoteServiceCallback callback) {
			this.callback = callback;
		}

		@Override
		public void unregisterCallback(IRemoteServiceCallback callback) {
			if (this.callback == callback)
				this.callback = null;
		}
	}
}
