/*
 * Places a recharge order and falls back to a second endpoint when the first cannot connect.
 * recharge stores the caller's JSON in pendingOrder and, only when the payment package is
 * installed, posts recAmount as payCfgId to orderUrlAlt on the secure base URL. onFailure resends
 * the same amount from pendingOrder to orderUrl, and both requests hand their response through
 * RechargeHandler to OrderCallback, which also uses findPaymentPackage's result as its intent
 * action.
 */
package com.zenletix.android.order;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zenletix.android.recharge.RechargeActivityBase;
import com.zenletix.android.views.DialogStyle;
import com.zenletix.reader.R;
import com.zenletix.reader.android.util.DebugLog;
import com.zenletix.reader.android.util.FailureListener;
import com.zenletix.reader.android.util.NetworkError;
import com.zenletix.reader.android.util.RequestSender;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.parser.RechargeHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class OrderRecharge extends RechargeActivityBase implements FailureListener {

	/**
	 * Fallback endpoint on the plain base URL, used only by onFailure.
	 */
	private static final String orderUrl = ReaderApplication
			.getBaseUrl() + "/api/order.do";
	
	private static final String orderUrlAlt = ReaderApplication
			.getSecureBaseUrl() + "/api/order.do";
	
	/**
	 * Set by every recharge call before any request; onFailure reads recAmount from it, so
	 * recharge must have run first.
	 */
	private JSONObject pendingOrder;
	
	public OrderRecharge(Context context) {
		super(context);
	}

	public void recharge(JSONObject json) {
		pendingOrder = json;
		// Without the package no request is sent; only showLoading is called with an empty
		// message.
		if(!hasPaymentApp()){
			// no package
			showLoading("");
		}else{
	        DebugLog.info("recharge");
	        JSONObject js = new JSONObject();
	        // optInt gives 0 when recAmount is missing or non-numeric.
	        int amount = json.optInt("recAmount");
	        try {
	            js.put("payCfgId", amount);
	            RequestSender sender = new RequestSender(getContext());
	            sender.setErrorListener(this);
	            // Only this request registers this object as failure listener; the fallback in
	            // onFailure does not.
	            sender.setFailureListener(this);
	            RechargeHandler hdr = new RechargeHandler(new OrderCallback(this));
	            sender.requestDefault(getContext().getString(R.string.loading),DialogStyle.SmileDialog,
	            		orderUrlAlt, js.toString(), hdr);
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
		}
	}

	@Override
	public void onFailure(NetworkError errType, String respContent, int httpStatusCode, Throwable error) {
		// Only a connect error with HTTP status 0 triggers the fallback; any other failure is
		// ignored by this method.
		if(errType == NetworkError.ConnectError && httpStatusCode == 0){
            DebugLog.info("recharge");
            JSONObject js = new JSONObject();
            int amount = pendingOrder.optInt("recAmount");
            try {
                js.put("payCfgId", amount);
                RequestSender sender = new RequestSender(getContext());
                sender.setErrorListener(this);
                RechargeHandler hdr = new RechargeHandler(new OrderCallback(this));
                sender.requestWithCallback(getContext().getString(R.string.loading),DialogStyle.SmileDialog,
                		orderUrl, js.toString(), hdr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
		}
	}

	protected boolean hasPaymentApp() {
		return !TextUtils.isEmpty(findPaymentPackage());
	}
	
	/**
	 * Lists all installed packages and matches the hard-coded package name case-insensitively,
	 * returning a different fixed string, or null when nothing matches. hasPaymentApp and
	 * OrderCallback each call it, so the package list is read on every check.
	 */
	final String findPaymentPackage(){
		final PackageManager pkgManager = getContext().getPackageManager();
		List<PackageInfo> pinfos = pkgManager.getInstalledPackages(0);
		String result = null;
		for(PackageInfo pinfo : pinfos){
			if(pinfo.packageName.equalsIgnoreCase("com.qihoo360pp.qihoopay")){
				result = "com.qihoopay.pay";
				return result;
			}
		}
		return result;

	}

}
