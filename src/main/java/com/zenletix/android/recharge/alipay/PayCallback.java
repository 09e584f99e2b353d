/*
 * Turns the parsed order reply into a payment. Without a recharge record it redirects straight to
 * a failed result. Otherwise it stores the trade code on the owner and passes the order token to a
 * new AlixPayer, whose result reaches the owner's resultHandler with what=1.
 */
package com.zenletix.android.recharge.alipay;

import android.app.Activity;

import com.zenletix.reader.library.ui.android.parser.BaseResponse;
import com.zenletix.reader.library.ui.android.parser.ParseCallback;
import com.zenletix.reader.library.ui.android.parser.RechargeResponse;

class PayCallback extends ParseCallback {
	final AlipayRecharger owner;
	
	PayCallback(AlipayRecharger alipayRecharger) {
		owner = alipayRecharger;
	}

	@Override
	public void onResponse(BaseResponse response) {
		
		// The parser is expected to deliver a RechargeResponse; any other subtype fails this cast.
		handleOrderResult((RechargeResponse) response);
	}
	
	/**
	 * 下单返回后调起快捷支付
	 */
	public void handleOrderResult(RechargeResponse response){
		if (response.getRecharge() == null) {
			owner.redirectToResult("", 0);
			return;
		}
		owner.tradeCode = response.getRecharge().getMerTradeCode();
		
		String orderInfo = response.getRecharge().getToken(); 
		
		AlixPayer mspPay = new AlixPayer();
		mspPay.pay(orderInfo, owner.resultHandler, 1, (Activity)this.owner.getContext());
	}
}
