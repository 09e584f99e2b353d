// Stand-in for the old Apache Cordova API (no served artifact has it): page events of a Cordova web view.
package org.apache.cordova;

import android.webkit.WebViewClient;

/**
 * Overrides nothing, so URL loading keeps WebViewClient's defaults, unlike Cordova's client.
 */
public class CordovaWebViewClient extends WebViewClient {

	protected final CordovaInterface cordova;

	public CordovaWebViewClient(CordovaInterface cordova) {
		this.cordova = cordova;
	}
}
