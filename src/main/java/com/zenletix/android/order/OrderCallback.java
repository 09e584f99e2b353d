/*
 * Handles the server's answer to an order placed by OrderRecharge. A success with a recharge body
 * stores its merTradeCode on the RechargeActivity and, when seckey, token and merTradeCode are all
 * non-empty, registers a result receiver for the token and starts the payment activity. Any other
 * answer is passed to the owner's redirectToResult with the order code, or an empty string, and 0.
 */
package com.zenletix.android.order;

import android.content.Intent;
import android.text.TextUtils;

import com.zenletix.reader.android.activities.RechargeActivity;
import com.zenletix.reader.android.util.DebugLog;
import com.zenletix.reader.library.ui.android.parser.BaseResponse;
import com.zenletix.reader.library.ui.android.parser.ParseCallback;
import com.zenletix.reader.library.ui.android.parser.RechargeResponse;

class OrderCallback extends ParseCallback {
		
		final OrderRecharge owner;
		
		OrderCallback(OrderRecharge owner) {
			this.owner = owner;
		}

		@Override
		public void onResponse(BaseResponse result) {
			handleResult((RechargeResponse) result);
		}
		
		public void handleResult(RechargeResponse orderResult) {
			if(orderResult.isSuccess() && orderResult.getRecharge() != null){
				DebugLog.info("recharge=" + orderResult.getRecharge().toString());
				((RechargeActivity)owner.getContext()).setMerTradeCode(orderResult.getRecharge().getMerTradeCode());
				
				String pay_key = orderResult.getRecharge().getSeckey();
				String token = orderResult.getRecharge().getToken();
				String billno = orderResult.getRecharge().getMerTradeCode();
				// If any of the three values is empty the method ends here: no activity starts and
				// no redirect happens.
				if(!TextUtils.isEmpty(pay_key) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(billno)){
					((RechargeActivity)owner.getContext()).registerResultReceiver(token);
					
					launchPaymentApp(pay_key,token);
				}
			} else{
				owner.redirectToResult(orderResult.getRecharge() == null ? "" : orderResult.getRecharge().getMerTradeCode(), 0);
				
			}
		}
		
		
		private void launchPaymentApp(String pay_key, String token) {
			// The action comes from findPaymentPackage, which is null when the package is absent;
			// the intent is limited to the hard-coded package and carries token, seckey and this
			// app's package name under pkg.
			Intent intent = new Intent(owner.findPaymentPackage());
			intent.setPackage("com.qihoo360pp.qihoopay");
			intent.putExtra("token", token);
			intent.putExtra("seckey", pay_key);
			String pkgName = owner.getContext().getPackageName();
			intent.putExtra("pkg", pkgName);
			DebugLog.info("pack"+pkgName);
			owner.getContext().startActivity(intent);
		}
		
	}
