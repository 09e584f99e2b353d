/*
 * Runs the recharge flow in a web view and passes payment results back into it. onCreate only
 * reads the user id, base URL and exit flag; the web view is built on the first window focus. A
 * seckey/token pair on the shared app library acts as a handoff: when both are set and the pay app
 * is installed, onResume launches that app and then clears the pair. Results return through a
 * ResultReceiver registered by registerResultReceiver or through reportPayResult, and both load a
 * result URL into the same web view.
 */
package com.zenletix.reader.android.activities;

import com.zenletix.reader.android.R;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenletix.android.sdk.handler.JsonRequestHandler;
import com.zenletix.reader.android.util.DebugLog;
import com.zenletix.reader.android.util.DeviceInfo;
import com.zenletix.reader.android.views.NewPageWebView;
import com.zenletix.reader.library.ui.android.app.BaseActivity;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.intent.RechargeExitFlag;

import org.json.JSONObject;

import java.util.List;

public class RechargeActivity extends BaseActivity {
	/**
	 * sendReloadMessage and sendUrlMessage queue their messages here; RechargeHandler decides what
	 * each code does.
	 */
	private Handler handler = new RechargeHandler(this);
	private ImageView backButton;
	private TextView titleView;
	NewPageWebView webView; 
	long userId;
	String merTradeCode;
	public String baseUrl;
	/**
	 * Read from the launching intent; when true, closing the page with back broadcasts an exit
	 * notice.
	 */
	boolean exitListenerEnabled;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_recharge);
		userId = ReaderApplication.getAppLibrary().getUserId();
		baseUrl=ReaderApplication.getAppLibrary().getRechargeUrl();		
		exitListenerEnabled=RechargeExitFlag.read(getIntent());
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		// initWebView runs only while webView is null, so later focus changes do not rebuild the
		// page.
		if(webView == null){
			initWebView();
		}
	}
	public String rechargeUrl;
	private void initWebView(){
		// With no recharge URL the activity toasts and finishes, and webView stays null, which the
		// null checks in onResume and onDestroy allow for.
		if(baseUrl == null){
			Toast.makeText(RechargeActivity.this.getApplicationContext(), "充值地址异常", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// For example, base "pay?a=1" gives "pay?a=1&uid=42&platformId=...", and base "pay"
			// gives "pay?uid=42&platformId=...".
			if(baseUrl.contains("?")){
				rechargeUrl = baseUrl+"&uid="+userId+"&platformId="+DeviceInfo.getApiVersion()+"&version="+
						DeviceInfo.getVersionName(this)+"&ditchId="+DeviceInfo.getChannel(this);
			} else {
				rechargeUrl = baseUrl+"?uid="+userId+"&platformId="+DeviceInfo.getApiVersion()+"&version="+
						DeviceInfo.getVersionName(this)+"&ditchId="+DeviceInfo.getChannel(this);
			}		
			webView = (NewPageWebView)findViewById(R.id.recharge_webView);
			webView.setCordovaWithContext(this, this);
			webView.setupPage(this.getActivity(), rechargeUrl, 0);
			backButton=(ImageView)findViewById(R.id.rechare_back_imageView);
			titleView=(TextView)findViewById(R.id.recharge_title_textView);
			backButton.setOnClickListener(new RechargeBackClickListener(this));
		}
		// Runs in both branches, dropping any seckey/token pair held on the shared library.
		ReaderApplication.getAppLibrary().setQihooSeckey(null);
		ReaderApplication.getAppLibrary().setQihooToken(null);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// The pair is cleared right after the launch, so coming back to this activity does not
		// launch the pay app again.
		if(ReaderApplication.getAppLibrary().getQihooSeckey() != null && ReaderApplication.getAppLibrary().getQihooToken() != null && isQihooPayInstalled()){
			launchQihooPay(ReaderApplication.getAppLibrary().getQihooSeckey(),ReaderApplication.getAppLibrary().getQihooToken());
			ReaderApplication.getAppLibrary().setQihooSeckey(null);
			ReaderApplication.getAppLibrary().setQihooToken(null);
		}
		// A page that was still loading when the activity left the foreground is reloaded.
		if(webView != null && webView.isLoading){
			webView.reload();
		}
		// The pending request is cleared before it is handled, so each stored request is processed
		// once.
		JSONObject output=ReaderApplication.getAppLibrary().getPendingRequest();
		if(output!=null){
			ReaderApplication.getAppLibrary().setPendingRequest(null);
			JsonRequestHandler requestHandler=new JsonRequestHandler(this);
			requestHandler.handle(output);
		}
	}
	
	private void launchQihooPay(String seckey,String token){
		// The action comes from getQihooPayPackage and is non-null here because onResume checked
		// isQihooPayInstalled first. The package is pinned so that only that app receives the
		// token, the seckey and this app's package name.
		Intent intent = new Intent(getQihooPayPackage());
		intent.setPackage("com.qihoo360pp.qihoopay");
		intent.putExtra("token", token);
		intent.putExtra("seckey", seckey);
		intent.putExtra("pkg",getPackageName());
		DebugLog.info("pack"+getPackageName());
		startActivity(intent);
	}

	@Override
	public Object onEvent(String event, Object param) {
		
		return super.onEvent(event, param);
	}

	@Override
	protected boolean retry() {
		// Reloads the full recharge URL, with its user and device parameters, and returns true to
		// report the retry as handled.
		webView.loadPage(rechargeUrl);
		return true;
	}

	@Override
	protected boolean shouldFinishOnCancel() {
		return false;
	}

	@Override
	public void onDestroy() {
		// The handoff pair is cleared so that a later RechargeActivity cannot launch with it. The
		// web view and receiver are released before the base class tears down.
		ReaderApplication.getAppLibrary().setQihooSeckey(null);
		ReaderApplication.getAppLibrary().setQihooToken(null);
		if(webView != null){
			webView.destroyWebView();
		}
		unregisterResultReceiver();
		super.onDestroy();
	}

	@Override
	protected void onTitleChanged(String msg) {
		titleView.setText(msg);
	}

	@Override
	public boolean handleBackAction(boolean byLongPress) {		//处理返回业务逻辑代码
		return false;
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		
	}
	
	@Override
	public void onBackPressed() {
		// Web history is used up first; the activity only closes when there is no earlier page.
		if(webView.getWebView().canGoBack()){
			webView.getWebView().goBack();
		} else {
			super.onBackPressed();
			// The exit broadcast is sent only when the flag was set, after the activity has begun
			// closing.
			if(exitListenerEnabled){
				Intent intent = new Intent(getPackageName()+".RechargeExitListenerReceiver");
				RechargeExitFlag.write(intent, exitListenerEnabled);
				sendBroadcast(intent);
			}
		}
	}
	
	/**
	 * Code 2 carries the URL under the key "URL"; code 1 in sendReloadMessage carries no data.
	 */
	public void sendUrlMessage(String url){
		Message msg = Message.obtain();
		msg.what = 2;
		Bundle data = new Bundle();
	    data.putString("URL", url);
	    msg.setData(data);
		handler.sendMessage(msg);
	}
	public void sendReloadMessage(){		
		Message msg = Message.obtain();
		msg.what = 1;		
		handler.sendMessage(msg);
	}
	
	public RechargeActivity$ResultReceiver resultReceiver;
	
	public void registerResultReceiver(String key){
	    // The action is the key followed by a fixed suffix, so the sender must use the same key.
	    // onDestroy unregisters only the receiver held in resultReceiver.
	    IntentFilter filter = new IntentFilter(key+"com.qihoopay.result");
	    resultReceiver = new RechargeActivity$ResultReceiver(this);
	    registerReceiver(resultReceiver, filter);
	}
	
	/**
	 * The key picks the result URL, and the match ignores case: the send-code key adds
	 * payConfigId, and the CMS key does not. The merTradeCode argument is used here, not the
	 * field.
	 */
	public void reportPayResult(String key,boolean isSuccess,String merTradeCode,int payConfigId){
		String cmsUrl = "";
		int isSuc = 0;
		if(isSuccess){
			isSuc = 1;
		}
		if("com.zenletix.broad.action.sendcode.result".equalsIgnoreCase(key)){
			cmsUrl = ReaderApplication.getAppLibrary().getSendCodeResultUrl();
			// The same joining rule applies: "?" when the URL has no query yet, "&" otherwise.
			if(cmsUrl.indexOf("?") < 0){
				cmsUrl += "?merTradeCode="+merTradeCode+"&isSuccess="+isSuc+"&payConfigId="+payConfigId+"&uid=" + userId
						+"&platformId="+DeviceInfo.getApiVersion()+"&version="+
						DeviceInfo.getVersionName(getApplicationContext())+"&ditchId="+DeviceInfo.getChannel(getApplicationContext());
			} else {
				cmsUrl += "&merTradeCode="+merTradeCode+"&isSuccess="+isSuc+"&payConfigId="+payConfigId+"&uid=" + userId
						+"&platformId="+DeviceInfo.getApiVersion()+"&version="+
						DeviceInfo.getVersionName(getApplicationContext())+"&ditchId="+DeviceInfo.getChannel(getApplicationContext());
			}
		} else if("com.zenletix.broad.action.cms.result".equalsIgnoreCase(key)){
			cmsUrl = ReaderApplication.getAppLibrary().getCmsResultUrl();
			if(cmsUrl.indexOf("?") < 0){
				cmsUrl += "?merTradeCode="+merTradeCode+"&isSuccess="+isSuc+"&uid=" + userId
						+"&platformId="+DeviceInfo.getApiVersion()+"&version="+
						DeviceInfo.getVersionName(getApplicationContext())+"&ditchId="+DeviceInfo.getChannel(getApplicationContext());
			} else {
				cmsUrl += "&merTradeCode="+merTradeCode+"&isSuccess="+isSuc+"&uid=" + userId
						+"&platformId="+DeviceInfo.getApiVersion()+"&version="+
						DeviceInfo.getVersionName(getApplicationContext())+"&ditchId="+DeviceInfo.getChannel(getApplicationContext());
			}
		}		
		webView.loadUrl(cmsUrl);
	}
	private void unregisterResultReceiver(){
		// Covers an activity destroyed before any receiver was registered.
		if(resultReceiver != null){
			unregisterReceiver(resultReceiver);
		}
	}
	/**
	 * ResultReceiver puts this code into its result URL, so it must be set before the payment
	 * result can arrive.
	 */
	public void setMerTradeCode(String merTradeCode1){
		merTradeCode = merTradeCode1;
	}
	/**
	 * Returns the QihooPay intent action if the QihooPay app is installed, otherwise null.
	 * */
	private  String getQihooPayPackage(){
        PackageManager pm = getPackageManager(); 
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        String packageName = "com.qihoopay.pay";
        boolean finded = false;
        // Scans the installed packages for one fixed name, ignoring case, and stops at the first
        // match.
        for(int n = 0;n <pinfo.size();n++){
        	PackageInfo pi = null;
        	pi = pinfo.get(n);
        	if(pi.packageName.equalsIgnoreCase("com.qihoo360pp.qihoopay")){
        		finded = true;
        		break;
        	}
        }
        if(finded){
        	
            return packageName; 
        } else {
        	
            return null; 
        }
	}
	 private  boolean isQihooPayInstalled(){
		 String packageName = getQihooPayPackage();
		 // TextUtils.isEmpty is true for null, so this returns false whenever the scan finds
		 // nothing.
		 return !TextUtils.isEmpty(packageName);
	 }
}
