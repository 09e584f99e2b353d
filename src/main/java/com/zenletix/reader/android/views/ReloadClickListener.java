/*
 * Retry handler for ZenleTixWebView: reloads the stored URL, puts the title text back and hides
 * the clicked button.
 */
package com.zenletix.reader.android.views;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final ZenleTixWebView webView;
	final String url;
	ReloadClickListener(ZenleTixWebView webView, String url) {
		this.webView = webView;
		this.url = url;
	}
	@Override
	public void onClick(View view) {
		if (webView.webView != null) {
			// Cleared before loading, so the new load counts as good unless another error arrives.
			webView.isLoading = false;		
			webView.webView.loadUrl(url);
			webView.messageView.setText(webView.titleText);
			view.setVisibility(View.GONE);
		}
	}
}
