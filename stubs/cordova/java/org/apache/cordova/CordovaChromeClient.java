// Stand-in for the old Apache Cordova API (no served artifact has it): browser events of a Cordova web view.
package org.apache.cordova;

import android.webkit.WebChromeClient;

/**
 * Overrides nothing, whereas Cordova's client handles JavaScript prompts for its bridge.
 */
public class CordovaChromeClient extends WebChromeClient {

	protected final CordovaInterface cordova;
	protected final CordovaWebView appView;

	public CordovaChromeClient(CordovaInterface cordova, CordovaWebView appView) {
		this.cordova = cordova;
		this.appView = appView;
	}
}
