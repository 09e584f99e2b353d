/*
 * Hosts a NewPageWebView that loads the URL and type passed in the launching intent, and mirrors
 * the page's title changes into the header text. The back-navigation helpers query the inner web
 * view's history. The header back button and the page callback are wired in initWebView. A result
 * with request code 1 and a showTab extra loads that URL into the same view, and onDestroy tears
 * the web view down.
 */
package com.zenletix.reader.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenletix.reader.android.alarm.PushStateListener;
import com.zenletix.reader.android.views.NewPageWebView;
import com.zenletix.reader.library.ui.android.R;
import com.zenletix.reader.library.ui.android.app.BaseActivity;

public class NewPageActivity extends BaseActivity implements PushStateListener {
	private TextView titleView;
	private ImageView backButton;
	NewPageWebView webView;
	int fromMenu;// 标识打开此页面的菜单来源

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_page_page);
		Intent intent = getIntent(); //别的地方启动时，可传递信息
		String url = intent.getStringExtra("webUrl");
		// webType falls back to 1 when the launcher passes none.
		int webType = intent.getIntExtra("webType", 1);
		initWebView(url, webType);
		// Read after the page is already set up; it falls back to 1 when absent.
		fromMenu = intent.getIntExtra("fromMenu", 1);	
	}
	
	public boolean canGoBack(){
		// Reports no history when the inner web view has not been created yet.
		return webView.getWebView() != null ? webView.getWebView().canGoBack() : false;
	}
	
	public void goBack(){
		if(webView != null){
			webView.getWebView().goBack();
		}
	}
	
	private void initWebView(String url, int webType) {
		backButton = (ImageView)findViewById(R.id.left_dots_button);
		titleView = (TextView)findViewById(R.id.left_header_text);
		webView = (NewPageWebView)findViewById(R.id.new_page_web_view);
		webView.setCordova(this);
		webView.setupPage(this, url, webType);
		webView.setWebListener(new NewPageCallback(this));
		backButton.setOnClickListener(new NewPageBackClickListener(this));
	}
	
	@Override
	protected boolean retry() {
		// A retry reloads the current page in place.
		webView.reload();
		return true;
	}
	
	
	@Override
	protected boolean shouldFinishOnCancel() {
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();	
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// destroyWebView runs after super.onDestroy, so it frees the view's resources as the
		// activity goes away.
		webView.destroyWebView();
	}

	@Override
	protected void onTitleChanged(String text) {
		titleView.setText(text);
	}

	@Override
	public void onStateChanged(boolean isPause) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 is handled. Its showTab extra, when present, replaces the current
		// page with that URL.
		if (requestCode == 1 && data != null) {
			String str = data.getStringExtra("showTab");
			if (str != null)
				this.webView.loadUrl(str);
		}
	}

	@Override
	public void onStatusText(String url) {
		
	}
}
