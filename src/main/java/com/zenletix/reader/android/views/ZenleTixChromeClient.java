/*
 * Chrome client for ZenleTixWebView that calls cancel on its webContainer once load progress
 * reaches 20. Super is not called, so Cordova's own progress handling does not run.
 */
package com.zenletix.reader.android.views;

import android.webkit.WebView;

import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;

class ZenleTixChromeClient extends CordovaChromeClient {
	final ZenleTixWebView webView;
	ZenleTixChromeClient(ZenleTixWebView webView, CordovaInterface callback, CordovaWebView view) {
		super(callback, view);
		this.webView = webView;
	}


	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if(newProgress >= 20) {
			webView.webContainer.cancel();
		}
	}
}
