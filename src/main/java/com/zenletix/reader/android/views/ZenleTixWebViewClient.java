/*
 * Handles page events for ZenleTixWebView. Only URLs that carry zenletix_main_page=1 load in the
 * view; any other URL stops the load and goes to cordova.openUrl. Page start, finish and error
 * handling match NewPageWebViewClient, with two differences. The finish callback to the base class
 * gets the page URL given at construction. The error branch also reports the result to the
 * optional webListener.
 */
package com.zenletix.reader.android.views;

import com.zenletix.reader.android.R;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.zenletix.reader.android.util.NetworkError;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebViewClient;

class ZenleTixWebViewClient extends CordovaWebViewClient {
	final ZenleTixWebView webView;
	final String pageUrl;
	final Activity activity;

	ZenleTixWebViewClient(ZenleTixWebView zenletixWebView, CordovaInterface callback, String url, Activity activity) {
		super(callback);
		this.webView = zenletixWebView;
		this.pageUrl = url;
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading (WebView view, String url) {
		if(url.contains("zenletix_main_page=1")){ //自己加载
			// Clearing history before a main page loads means back navigation cannot return to
			// earlier pages.
			view.clearHistory();
			return super.shouldOverrideUrlLoading(view, url);
		}else{ //交给浏览器加载
			view.stopLoading();
			
			// Remembers the last URL handed off, so the same URL is not opened twice in a row. A
			// different URL, or any URL while url is null, is opened.
			if(webView.url == null || !webView.url.equals(url)) {
				webView.url = url;
				webView.cordova.openUrl(url);
			}
			return true;
		}
	}


	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, null);

		if (!webView.isLoading) {

			if (webView.pendingReload) {
				view.clearView();			
				webView.pendingReload = false;
			}

			// shows the web container and hides the retry button
			webView.webContainer.setVisibility (View.VISIBLE);
			webView.retryButton.setVisibility(View.GONE);			
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) 
	{
		// The base class gets pageUrl, not the URL that just finished; the checks below use the
		// finished URL.
		super.onPageFinished(view, pageUrl);
		if (!webView.isLoading)
		{
			webView.showStatus(true, webView.titleText, NetworkError.Ok, url);
			if(webView.cordova!=null) {
				webView.cordova.sendEvent("onPageFinished", "onPageFinished");
				if(view != null && view.getTitle()!=null) {
					String title =view.getTitle();
					if(!url.contains(title)) {
						webView.cordova.sendEvent("onTitleReceived", title);
					}else{
						webView.cordova.sendEvent("onTitleReceived", webView.getContext().getString(R.string.navigate_login));
					}
				}
			}
		}
		else
		{
			webView.pendingReload = true;
			if(!ReaderApplication.isNetworkAvailable(activity))
			{
				webView.showStatus(false, webView.subtitleText, NetworkError.NoNetwork, url);
				// The listener gets the same error type as the status view.
				if(webView.webListener != null) webView.webListener.onLoadResult(NetworkError.NoNetwork, url);
			}
			else
			{
				webView.showStatus(false, webView.subtitleText, NetworkError.ConnectError, url);
				if(webView.webListener != null) webView.webListener.onLoadResult(NetworkError.ConnectError, url);
			}
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// This callback is only called for main page and not the bundled resources.
		webView.isLoading = true;
		view.stopLoading();
	}


}
