/*
 * Turns a parsed server response to a MobileRecharge request into user feedback. onResponse casts
 * the result to RechargeResponse, so the parser in use must produce that type. With a null action
 * it only toasts; otherwise a success is reported to RechargeActivity.reportPayResult and a
 * failure toasts the status message from the server.
 */
package com.zenletix.android.mobilepay;

import android.widget.Toast;

import com.zenletix.reader.R;
import com.zenletix.reader.android.activities.RechargeActivity;
import com.zenletix.reader.library.ui.android.parser.BaseResponse;
import com.zenletix.reader.library.ui.android.parser.ParseCallback;
import com.zenletix.reader.library.ui.android.parser.RechargeResponse;

class MobileRechargeCallback extends ParseCallback {
		
		final MobileRecharge owner;

		private String resultAction;
		private int recAmount;

		@Override
		public void onResponse(BaseResponse result) {
			handleResult((RechargeResponse) result);
		}
		
		public MobileRechargeCallback(MobileRecharge owner, String action, int amount) {
			this.owner = owner;
			this.resultAction = action;
			this.recAmount = amount;
		}

		public void handleResult(RechargeResponse orderResult) {
			// retryCode is the caller that passes a null action.
			if(resultAction == null){
				// just show result
				if(orderResult.isSuccess()){
					Toast.makeText(owner.getContext(), owner.getContext().getText(R.string.send_sms_succ), Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(owner.getContext(), orderResult.getStatus().getMessage(), Toast.LENGTH_LONG).show();
				}
				return;
			}
			// The owner's context must be a RechargeActivity for the cast below; reportPayResult
			// always receives true on this path.
			if (orderResult.isSuccess()) {
				// The order code stays empty when the response carries no recharge body.
				String order = "";
				if (orderResult.getRecharge() != null) {
					order = orderResult.getRecharge().getMerTradeCode();
				}
				((RechargeActivity) owner.getContext()).reportPayResult(resultAction,
						orderResult.isSuccess(), order, recAmount);
			} else {
				Toast.makeText(owner.getContext(), orderResult.getStatus().getMessage(),
						Toast.LENGTH_LONG).show();

			}
		}
		
	}
