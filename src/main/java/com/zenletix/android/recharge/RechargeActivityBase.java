/*
 * Shared base for recharge flows, built around the Context it receives. onError is the
 * ErrorListener hook for network requests and shows a reused toast. showLoading lazily creates a
 * loading dialog. redirectToResult builds the result-page URL and hands it to the hosting
 * activity.
 */
package com.zenletix.android.recharge;

import android.content.Context;
import android.widget.Toast;

import com.zenletix.reader.R;
import com.zenletix.reader.android.activities.RechargeActivity;
import com.zenletix.reader.android.util.DeviceInfo;
import com.zenletix.reader.android.util.ErrorListener;
import com.zenletix.reader.android.util.NetworkError;
import com.zenletix.reader.android.views.PasswordCheckDialog;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;

public abstract class RechargeActivityBase implements ErrorListener{

	private Context context;
	private PasswordCheckDialog loadingDialog;
	
	private Toast toast;
	
	public RechargeActivityBase(Context context){		
		this.context = context;
	}
	
	@Override
	public void onError(NetworkError error, String msg) {
		// A connect error gets its own message; every other error kind, including null, shows the
		// network-unavailable text.
		if(error == NetworkError.ConnectError){
			showToast(context.getString(R.string.network_connect_error));
		}else{
			showToast(context.getString(R.string.network_unavailable));		
		}
	}
	
	protected void showLoading(String msg){
		// The dialog is created once, with the first message; later calls reuse it with that
		// message and only show it when it is hidden.
		if(loadingDialog == null){
			loadingDialog = new PasswordCheckDialog(context, msg);
		}
		
		if(!loadingDialog.isShowing()){
			loadingDialog.showFullWidth();
		}
	}
	
	private void showToast(String msg){
		// One Toast is reused, so repeated errors replace its text rather than stacking new
		// toasts.
		if(toast == null){
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		}
		
		toast.setText(msg);
		toast.show();
	}
	
	/**
	 * 充值完成后跳转结果页
	 * @param merTradeCode	订单code
	 * @param isSuccess		是否成功
	 */
	public void redirectToResult(String merTradeCode, int isSuccess){

		String redirectUrl = ReaderApplication.getAppLibrary().getRechargeResultUrl();
		long userId = ReaderApplication.getAppLibrary().getUserId();
		
		// Chooses the separator so parameters append correctly, e.g. "/result" becomes
		// "/result?merTradeCode=..." while "/result?a=1" becomes "/result?a=1&merTradeCode=...".
		if(!redirectUrl.contains("?")){
			redirectUrl += '?';
			
		}else{
			redirectUrl += '&';
		}
		
		String patameter = "merTradeCode=" + merTradeCode + "&isSuccess=" + isSuccess
				+ "&uid=" + userId
				+ "&platformId=" + DeviceInfo.getApiVersion()
				+ "&version=" + DeviceInfo.getVersionName(getContext())
				+ "&ditchId=" + DeviceInfo.getChannel(getContext());
		// The finished URL goes to the context's sendUrlMessage, so the context must be a
		// RechargeActivity or the cast below fails.
		redirectUrl += patameter;
		
		((RechargeActivity)getContext()).sendUrlMessage(redirectUrl);
	}
	
	public Context getContext() {
		return context;
	}

}
