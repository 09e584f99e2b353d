// Stand-in for the old Apache Cordova API (no served artifact has it): a web view that runs page scripts.
package org.apache.cordova;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class CordovaWebView extends WebView {

	public CordovaWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The pages call the app through a script bridge and keep their state in DOM storage.
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
	}
}
