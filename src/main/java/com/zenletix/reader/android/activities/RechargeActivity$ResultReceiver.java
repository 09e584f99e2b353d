/*
 * Handles the broadcast that reports the outcome of an external payment. A pay_state of 100
 * becomes isSuccess=1 and any other value becomes 0. The activity's order code, user id, platform,
 * app version and channel are then appended to the CMS result URL, and the result is loaded into
 * the activity's web view. merTradeCode, userId and webView are read from the RechargeActivity
 * given to the constructor, so setMerTradeCode must run before the broadcast arrives.
 */
package com.zenletix.reader.android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenletix.reader.android.util.DebugLog;
import com.zenletix.reader.android.util.DeviceInfo;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;

public class RechargeActivity$ResultReceiver extends BroadcastReceiver{
	final RechargeActivity activity;
	public RechargeActivity$ResultReceiver(RechargeActivity activity){
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		int pay_state = bundle.getInt("pay_state");
		//qihoo pay result receiver pay_state=100  success
		DebugLog.info("payState ="+pay_state);
		String cmsUrl =  ReaderApplication.getAppLibrary().getCmsResultUrl();
		int isSuccess = 0;
		if(100 == pay_state){
			isSuccess = 1;
		}
		// A URL with no query yet gets "?merTradeCode=...", and one that already holds "?" gets
		// "&merTradeCode=...", so both forms stay valid.
		if(cmsUrl.indexOf("?") < 0 ){

			cmsUrl += "?merTradeCode="+activity.merTradeCode
					+"&isSuccess="+isSuccess+"&uid=" + activity.userId
					+"&platformId="+DeviceInfo.getApiVersion()+"&version="+
					DeviceInfo.getVersionName(activity.getApplicationContext())+"&ditchId="+DeviceInfo.getChannel(activity.getApplicationContext());	
		} else{
			cmsUrl+= "&merTradeCode="+activity.merTradeCode
					+"&isSuccess="+isSuccess+"&uid=" + activity.userId
					+"&platformId="+DeviceInfo.getApiVersion()+"&version="+
					DeviceInfo.getVersionName(activity.getApplicationContext())+"&ditchId="+DeviceInfo.getChannel(activity.getApplicationContext());
		}
		DebugLog.info("ResultReceiver URL = "+cmsUrl);
		activity.webView.loadUrl(cmsUrl);		
	}
}
