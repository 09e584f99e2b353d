package com.zenletix.reader.android.views;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * The network-error panel's button when there is no network: opens the system's Wi-Fi settings.
 */
class ErrorListener implements View.OnClickListener {
	final ZenleTixWebView webView;

	ErrorListener(ZenleTixWebView webView) {
		this.webView = webView;
	}

	@Override
	public void onClick(View view) {
		// Only opens the settings; the panel is neither retried nor hidden here.
		webView.getContext().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
	}
}
