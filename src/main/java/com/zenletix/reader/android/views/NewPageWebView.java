/*
 * setupPage installs page-specific web and chrome clients that receive this view and the current
 * cordova value, so setCordova must run first. It then loads the address if one is given.
 */
package com.zenletix.reader.android.views;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * Same layout as ZenleTixWebView but wired with page-specific web and chrome clients.
 */
public class NewPageWebView extends ZenleTixWebView {


	public NewPageWebView(Context context) {
		super(context);
		
	}
	
	public NewPageWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public void setupPage(Activity activity, String loadUrl, int bookId_or_author_id) {
		webView.setWebViewClient(new NewPageWebViewClient(this, this.cordova, activity));
		// Sets a transparent ARGB 0 background only on API levels above 13.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			webView.setBackgroundColor(0x00000000);
		}
		webView.setWebChromeClient(new NewPageChromeClient(this, this.cordova, webView));
		
		if (!TextUtils.isEmpty(loadUrl)) {
			loadUrl(loadUrl);
		}
	}
	
}
