/*
 * Handles payment outcomes on the looper of the thread that created it and turns them into a toast
 * and a result-page redirect. what=1 carries the raw result string from PayRunnable. what=2 only
 * shows its payload in a toast.
 */
package com.zenletix.android.recharge.alipay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

class PayResultHandler extends Handler {
	final AlipayRecharger owner;
	
	PayResultHandler(AlipayRecharger alipayRecharger) {
		owner = alipayRecharger;
	}

	@Override
	public void handleMessage(Message msg) {
		Context context = this.owner.getContext();
		
		switch (msg.what) {
		case 1: {
			// 检查返回码判断是否成功

			PayResult result = new PayResult((String) msg.obj);
			// The raw string is what PayRunnable sent, which on an exception is the exception
			// text, not a payment result.
			result.parse();
			String resultStatus = result.getResultStatus();

			// Only "9000" redirects with isSuccess=1; "8000" and every other status, null
			// included, redirect with 0 and the stored trade code.
			if (TextUtils.equals(resultStatus, "9000")) {
				Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
				this.owner.redirectToResult(this.owner.tradeCode, 1);
			} else {
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();

					this.owner.redirectToResult(this.owner.tradeCode, 0);
				} else {
					// 其他情况视为支付失败
					Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
					this.owner.redirectToResult(this.owner.tradeCode, 0);
				}
			}

			break;
		}

		case 2: {
			Toast.makeText(context,
					"检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
			break;
		}
		default:
			break;
		}
	}
}
