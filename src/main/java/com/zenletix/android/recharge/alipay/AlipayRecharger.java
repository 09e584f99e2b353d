/*
 * Starts a recharge for a chosen amount. startRecharge first checks that the client package is
 * installed; if not, it shows a confirm dialog whose click leads to the client update check.
 * Otherwise it posts the amount as payCfgId to the secure order endpoint. On a connect failure
 * without a status, onFailure repeats the order against the plain endpoint. PayCallback receives
 * the order reply and launches the payment, whose outcome returns through resultHandler;
 * postRequest is the synchronous post used by UpdateCheckTask.
 */
package com.zenletix.android.recharge.alipay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.zenletix.android.recharge.RechargeActivityBase;
import com.zenletix.android.views.DialogStyle;
import com.zenletix.reader.R;
import com.zenletix.reader.android.util.DebugLog;
import com.zenletix.reader.android.util.FailureListener;
import com.zenletix.reader.android.util.NetworkError;
import com.zenletix.reader.android.util.RequestSender;
import com.zenletix.reader.android.views.ConfirmActionDialog;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.parser.RechargeHandler;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayRecharger extends RechargeActivityBase implements FailureListener{

	private static final String orderUrl = ReaderApplication.getBaseUrl() + "/api/orderZfb.do";
	private static final String orderUrlBackup = ReaderApplication.getSecureBaseUrl() + "/api/orderZfb.do";
	
	/**
	 * Merchant trade code of the current order, written by PayCallback and read by
	 * PayResultHandler when redirecting to the result page.
	 */
	String tradeCode;
	
	/**
	 * Kept so onFailure can rebuild the same order; it is assigned in startRecharge, so onFailure
	 * relies on startRecharge having run first.
	 */
	private JSONObject rechargeConfig;

	Handler resultHandler = new PayResultHandler(this);
	
	public AlipayRecharger(Context context) {
		super(context);
	}

	/**
	 * 判断是否安装支付宝客户端
	 */
	protected boolean isAlipayInstalled(){
		// Scans the installed packages for the client's package name, ignoring case; an empty list
		// gives false.
		boolean installed = false;
        
        PackageManager manager = getContext().getPackageManager();
        List<PackageInfo> pkgList = manager.getInstalledPackages(0);
        for ( int i = 0; i < pkgList.size();i++ ){
            
            PackageInfo info = pkgList.get(i);
            if (info.packageName.equalsIgnoreCase("com.alipay.android.app")){
            	installed = true;
            	break;
            }
        }
        return installed;
	}
	
	public void startRecharge(JSONObject config) {
		this.rechargeConfig = config;
		
		// Without the client the recharge stops here, and the config travels with the click
		// listener so it can be stored as pending.
		if (!this.isAlipayInstalled()) {
			ConfirmActionDialog dlg = new ConfirmActionDialog(this.getContext());
			dlg.setConfirmListener(new PayClickListener(this, config));
			dlg.showFullWidth();
			return;
		}

		DebugLog.info("recharge");
		JSONObject chargeObj = new JSONObject();
		// Defaults to 1 when the config has no recAmount; e.g. {"recAmount":30} sends
		// {"payCfgId":30}.
		int payCfgId = 1;
		
		if(config.has("recAmount")){
			payCfgId = config.optInt("recAmount");
		}
		
		try {
			chargeObj.put("payCfgId", payCfgId);
			RequestSender sender = new RequestSender(getContext());
			sender.setErrorListener(this);
			sender.setFailureListener(this);
			RechargeHandler handler= new RechargeHandler(
					new PayCallback(this));
			// The first attempt goes to the secure base URL; this object is both the error
			// listener (toast) and the failure listener (retry).
			sender.requestDefault(getContext().getString(R.string.order_submitting), DialogStyle.SmileDialog, orderUrlBackup, chargeObj.toString(), handler);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFailure(NetworkError error, String msg,	int statusCode, Throwable throwable) {
		// Only a connect error with status 0 triggers the retry; other failures end here with no
		// message.
		if(error == NetworkError.ConnectError && statusCode == 0){
			JSONObject chargeObj = new JSONObject();
			int payCfgId = 1;
			
			if(rechargeConfig.has("recAmount")){
				payCfgId = rechargeConfig.optInt("recAmount");
			}
			
			try {
				chargeObj.put("payCfgId", payCfgId);
				RequestSender sender = new RequestSender(getContext());
				// The retry registers no failure listener, so a second failure does not retry
				// again.
				sender.setErrorListener(this);
				
				RechargeHandler handler= new RechargeHandler(
						new PayCallback(this));
				sender.requestWithCallback(getContext().getString(R.string.order_submitting), DialogStyle.SmileDialog, orderUrl, chargeObj.toString(), handler);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public JSONObject postRequest(String requestData) {
		NetworkRequester requester = new NetworkRequester(getContext());
		
		// Stays null when the post or the JSON parse throws, because every exception is caught
		// below.
		JSONObject response = null;
		try {
			synchronized (requester) {					
				String data = requester.postForm(requestData, "");				
				response = new JSONObject(data);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	
		return response;
	}
}
