package com.zenletix.reader.android.activities;

import com.zenletix.reader.android.R;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zenletix.reader.android.views.NewPageWebView;
import com.zenletix.reader.library.ui.android.app.BaseActivity;

/**
 * A page that the bookstore (or the search page) opened from one of its links, shown in the
 * bookstore tab of the main screen. Back walks the page's history, then returns to the tab given
 * by "fromMenu" (by default the one that "webType" names).
 */
public class BookStoreSubPageActivity extends BaseActivity {
	NewPageWebView browser;
	int tabIndex;
	private TextView titleView;
	private String webUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_page_page);
		Intent intent = getIntent();
		webUrl = intent.getStringExtra("webUrl");
		// webType defaults to 1 and fromMenu falls back to webType. With neither extra, tabIndex
		// is 1; with only webType 0, tabIndex is 0.
		int webType = intent.getIntExtra("webType", 1);
		tabIndex = intent.getIntExtra("fromMenu", webType);
		titleView = (TextView) findViewById(R.id.left_header_text);
		browser = (NewPageWebView) findViewById(R.id.new_page_web_view);
		browser.setCordova(this);
		browser.setWebListener(this);
		browser.setupPage(this, webUrl, webType);
		findViewById(R.id.left_dots_button).setOnClickListener(new BookStoreSubPageBackListener(this));
	}

	public boolean canGoBack() {
		return browser.getWebView().canGoBack();
	}

	public void goBack() {
		browser.getWebView().goBack();
	}

	@Override
	protected boolean retry() {
		// This reloads the page first opened, not the one currently reached in the history.
		browser.loadPage(webUrl);
		return true;
	}

	@Override
	protected void onTitleChanged(String title) {
		titleView.setText(title);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		browser.destroyWebView();
	}
}
