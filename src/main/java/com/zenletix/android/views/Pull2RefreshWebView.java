/*
 * A pull-to-refresh container whose content is a Cordova web view. Its listener reloads the page
 * on refresh, and its edge checks come from the web view's scroll offset. The addJsInterface
 * methods register a JsInterface bridge on that web view under the name _cordovaNative, each
 * passing different constructor arguments.
 */
package com.zenletix.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenletix.reader.android.R;

import org.apache.cordova.CordovaWebView;

public class Pull2RefreshWebView extends Pull2Refresh {
	private CordovaWebView webView;

	/**
	 * Field initializers run only after the superclass constructor finishes, so each constructor
	 * registers this listener after super returns.
	 */
	private final RefreshListener refreshListener = new WebViewRefreshListener(this);

	@Override
	protected View createContentView(Context context, AttributeSet attrs) {
		return init(context, attrs);
	}

	public Pull2RefreshWebView(Context context) {
		super(context);
		setRefreshListener(refreshListener);
	}

	public Pull2RefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setRefreshListener(refreshListener);
	}

	public Pull2RefreshWebView(Context context, org.apache.cordova.CordovaInterface cordovaInterface,
			AttributeSet attrs) {
		super(context, attrs);
		setRefreshListener(refreshListener);
	}

	protected CordovaWebView init(Context context, AttributeSet attrs) {
		this.webView = new CordovaWebView(context, attrs);
		this.webView.setBackgroundColor(context.getResources().getColor(
				R.color.webview_bg_color));
		this.webView.setId(R.id.webview);
		return this.webView;
	}

	public void addJsInterface(org.apache.cordova.CordovaInterface callback) {
		if (this.webView != null) {
			this.webView.addJavascriptInterface(new JsInterface(getContext(),
					this.webView, callback), "_cordovaNative");
		}
	}

	public void addJsInterfaceNamed(org.apache.cordova.CordovaInterface callback, String name) {
		if (this.webView != null) {
			this.webView.addJavascriptInterface(new JsInterface(getContext(),
					this.webView, callback, name), "_cordovaNative");
		}
	}

	public void addJsInterfaceWithContext(org.apache.cordova.CordovaInterface callback, Context context) {
		if (this.webView != null) {
			this.webView.addJavascriptInterface(new JsInterface(context,
					this.webView, callback), "_cordovaNative");
		}
	}

	@Override
	protected boolean isAtTop() {
		// The top is reached when there is no vertical scroll.
		return this.contentView.getScrollY() == 0;
	}

	@Override
	protected boolean isAtBottom() {
		// The bottom is reached once the scroll offset reaches the content height minus the
		// visible height.
		return this.contentView.getScrollY() >= ((CordovaWebView) this.contentView)
				.getContentHeight()
				- this.contentView.getHeight();
	}
}
