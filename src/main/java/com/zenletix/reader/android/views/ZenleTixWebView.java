/*
 * Frame that stacks a centred status panel, holding a message and a retry button, under a
 * pull-to-refresh container that wraps a Cordova web view. Loading starts with the panel shown and
 * the web container invisible. showStatus then either reveals the web container or keeps the panel
 * with a retry button whose action depends on the kind of error. setupWebView installs the web and
 * chrome clients and needs cordova set first. destroyWebView tears the web view down.
 */
package com.zenletix.reader.android.views;

import com.zenletix.reader.android.R;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenletix.android.views.Pull2RefreshWebView;
import com.zenletix.reader.android.util.NetworkError;

import org.apache.cordova.CordovaWebView;

public class ZenleTixWebView extends FrameLayout {

	/**
	 * Created in initViews. The web view is its content view.
	 */
	protected Pull2RefreshWebView webContainer;
	/**
	 * Status panel that stays visible while loading or on error, and is hidden once the page
	 * shows.
	 */
	protected LinearLayout contentLayout;
	protected TextView messageView;
	protected Button retryButton;
	protected CordovaWebView webView;
	
	public CordovaWebView getWebView(){
		return webView;
	}
	
	/**
	 * Text restored to the message view by reload and loadPage.
	 */
	protected String titleText;
	protected String subtitleText;
	
	public String url;
	
	public org.apache.cordova.CordovaInterface cordova;
	/**
	 * Stores the interface for clients built later and, when the container exists, registers it
	 * with the container. The three setters differ only in which container method is called and
	 * with what extra argument.
	 */
	public void setCordova(org.apache.cordova.CordovaInterface cordova) {
		this.cordova = cordova;
		if(null != webContainer) {
			webContainer.addJsInterface(cordova);
		}
	}
	public void setCordovaWithUrl(org.apache.cordova.CordovaInterface cordova, String url) {
		this.cordova = cordova;
		if(null != webContainer) {
			webContainer.addJsInterfaceNamed(cordova, url);
		}
	}
	public void setCordovaWithContext(org.apache.cordova.CordovaInterface cordova, Context context) {
		this.cordova = cordova;
		if(null != webContainer) {
			webContainer.addJsInterfaceWithContext(cordova, context);
		}
	}
	
	/**
	 * Public. This class only ever sets it to false, in reload and loadUrl.
	 */
	public boolean isLoading = false;
	protected boolean pendingReload = false;
	
	public LoadStatusListener webListener;
	public void setWebListener(LoadStatusListener webListener) {
        this.webListener = webListener;
    }
	
	public ZenleTixWebView(Context context) {
		super(context);
		this.initViews(context, null);
	}
	
	public ZenleTixWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews(context, attrs);
	}
	
	protected void initViews(Context context, AttributeSet attrs) {
		// Inflated with no parent, so its layout parameters come from contentParams below.
		contentLayout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.zenletix_web_view, null);
		messageView = (TextView)contentLayout.findViewById(R.id.zenletix_web_view_network_error_title);
		retryButton = (Button)contentLayout.findViewById(R.id.zenletix_web_view_network_error_retry_button);
		
		LayoutParams contentParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, 
				FrameLayout.LayoutParams.WRAP_CONTENT, 
				Gravity.CENTER);
		// Added first, so the web container added next draws above it at full size.
		this.addView(contentLayout, contentParams);
		
		// The same attrs are passed on, so XML attributes given to this view also reach the
		// container.
		webContainer = new Pull2RefreshWebView(context,attrs);
		webContainer.setVisibility(View.INVISIBLE);
		LayoutParams containerParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, 
				FrameLayout.LayoutParams.MATCH_PARENT, 
				Gravity.CENTER);
		this.addView(webContainer, containerParams);
		
		// The cast requires the container's content view to be a CordovaWebView.
		webView = (CordovaWebView)webContainer.getContentView();
		
		titleText = context.getString(R.string.app_network_error);
		subtitleText = context.getString(R.string.zenletix_web_view_network_error_subtitle);
	}
	
	
	/**
	 * Resets the message to titleText and hides the retry button and web container, then reloads
	 * the current page. The panel's own visibility is left unchanged.
	 */
	public void reload() {
		if(isLoading) {
			isLoading = false;
		}
		messageView.setText(titleText);
		retryButton.setVisibility(View.GONE);
		webContainer.setVisibility(View.INVISIBLE);
		webView.reload();
	}
	
	/**
	 * Unlike loadUrl, this first resets the panel to its loading state, so the panel stays visible
	 * until showStatus reveals the page.
	 */
	public void loadPage(String url) {
		messageView.setText(titleText);
		contentLayout.setVisibility(View.VISIBLE);
		webContainer.setVisibility(View.INVISIBLE);
		retryButton.setVisibility(View.GONE);
		
		loadUrl(url);
	}
	
	/**
	 * The clients are created with the current cordova value, so setCordova must be called first.
	 * The web client also receives loadUrl. A null or empty address installs the clients without
	 * loading anything.
	 */
	public void setupWebView(Activity activity, String loadUrl, boolean loadToMainPage, int bookId_or_author_id) {
		webView.setWebViewClient(new ZenleTixWebViewClient(this, this.cordova, loadUrl, activity));
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			webView.setBackgroundColor(0x00000000);
		}
		webView.setWebChromeClient(new ZenleTixChromeClient(this, this.cordova, webView));
		
		if (!TextUtils.isEmpty(loadUrl)) {
			loadUrl(loadUrl);
		}
	}
	
	public void clearHistory() {
		if(null != webView) {
			this.webView.clearHistory();
		}
	}
	
	
	/**
	 * When showWebView is true, the panel and retry button are hidden and the page is shown. When
	 * it is false, the panel and a retry button are shown. A non-null errorMsg replaces the
	 * message text in both cases.
	 */
	protected void showStatus(boolean showWebView, String errorMsg, NetworkError error, String url) {
		if(showWebView) {
			this.contentLayout.setVisibility(View.GONE);
			this.webContainer.setVisibility(View.VISIBLE);
			this.retryButton.setVisibility(View.GONE);
		}else {
			contentLayout.setVisibility(View.VISIBLE);
			webContainer.setVisibility(View.INVISIBLE);
			retryButton.setVisibility(View.VISIBLE);
			
			// NoNetwork gets ErrorListener. Any other value, including null, gets
			// ReloadClickListener for url. Each call replaces the retry button's previous
			// listener.
			if (error == NetworkError.NoNetwork) {
				retryButton.setText(getResources().getString(R.string.no_network_error_title));
				retryButton.setOnClickListener(new ErrorListener(this));
			} else {
				retryButton.setText(getResources().getString(R.string.stream_reload));
				retryButton.setOnClickListener(new ReloadClickListener(this, url));
			}
		}
		
		if(null != errorMsg) {
			messageView.setText(errorMsg);
		}
	}
	
	
	/**
	 * Loads without touching the panel. setupWebView and loadPage both reach the web view through
	 * here.
	 */
	public void loadUrl(String url) {
		isLoading = false;
		webView.loadUrl(url);
	}
	
	public void destroyWebView() {
		// Detaches the web view before destroying it. The true argument also clears cached files
		// on disk. Afterwards the field still refers to the destroyed view, so no other method
		// here should be called.
		this.webContainer.removeView(webView);
		if (this.webView != null) {
            this.webListener = null;
            this.webView.removeAllViews();
            this.webView.clearCache(true);
            this.webView.destroy();
        }
	}
}
