/*
 * A refresh listener that reloads the Cordova web view wrapped by a Pull2RefreshWebView when a
 * pull refresh starts.
 */
package com.zenletix.android.views;

import org.apache.cordova.CordovaWebView;

class WebViewRefreshListener implements RefreshListener {
	final Pull2RefreshWebView refreshView;

	WebViewRefreshListener(Pull2RefreshWebView refreshView) {
		this.refreshView = refreshView;
	}

	@Override
	public void onRefresh() {
		((CordovaWebView) this.refreshView.contentView).reload();
	}
}
