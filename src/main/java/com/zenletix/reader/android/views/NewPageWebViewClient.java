/*
 * Ties NewPageWebView's page lifecycle to its container, retry button and status. Every link is
 * reloaded here with an xclient header that carries the common request params. onReceivedError
 * sets isLoading, which here marks a failed load. onPageFinished then reports NoNetwork or
 * ConnectError and sets pendingReload. The next onPageStarted with no error clears the old view
 * and shows the container again.
 */
package com.zenletix.reader.android.views;

import com.zenletix.reader.android.R;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.zenletix.reader.android.util.NetworkError;
import com.zenletix.reader.library.core.util.ParamsFactory;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebViewClient;

import java.util.HashMap;
import java.util.Map;

class NewPageWebViewClient extends CordovaWebViewClient {

	final NewPageWebView webView;
	final Activity activity;
	NewPageWebViewClient(NewPageWebView webView, CordovaInterface callback, Activity activity) {
		super(callback);
		this.webView = webView;
		this.activity = activity;
	}


	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Map<String, String> extraHeaders = new HashMap<String, String>();
		extraHeaders.put("xclient", ParamsFactory.buildCommonParams(this.activity).toString());
		view.loadUrl(url, extraHeaders);
		// Returning true stops the WebView from loading the URL a second time, because loadUrl
		// above has already started it with the header.
		return true;
	}

	@Override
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
		if (!webView.isLoading)
		{
			webView.showStatus(true, webView.titleText, NetworkError.Ok, url);
			if(webView.cordova!=null) {
				webView.cordova.sendEvent("onPageFinished", "onPageFinished");
				if(view != null && view.getTitle()!=null) {
					String title =view.getTitle();
					// When the URL contains the title, a fixed string resource is sent as the
					// title instead.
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
			// Picks the error type: no connection at all, or a failure while a connection exists.
			if(!ReaderApplication.isNetworkAvailable(activity))
			{
				webView.showStatus(false, webView.subtitleText, NetworkError.NoNetwork, url);
			}
			else
			{
				webView.showStatus(false, webView.subtitleText, NetworkError.ConnectError, url);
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
