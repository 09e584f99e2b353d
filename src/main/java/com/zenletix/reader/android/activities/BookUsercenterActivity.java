package com.zenletix.reader.android.activities;

import com.zenletix.reader.android.R;

import android.os.Bundle;
import android.widget.TextView;

import com.zenletix.reader.android.util.DeviceInfo;
import com.zenletix.reader.android.views.ZenleTixWebView;
import com.zenletix.reader.library.ui.android.app.BaseActivity;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;

/**
 * The user centre opened on its own (from the reader's menu): the account's user-centre page,
 * with a back button and a button to the client settings. Links of the page open in it.
 */
public class BookUsercenterActivity extends BaseActivity {
	private ZenleTixWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookusercenter);
		findViewById(R.id.btn_back).setOnClickListener(new BookUsercenterBackListener(this));
		findViewById(R.id.action_settings).setOnClickListener(new BookUsercenterSettingsListener(this));
		String url = ReaderApplication.getAppLibrary().getUserCenterUrl();
		// A null URL is passed on unchanged. "BASE" becomes
		// "BASE?id=<userId>&platform=<apiVersion>", and a URL that already has "?" gets "&id="
		// instead.
		if (url != null)
			url += (url.contains("?") ? "&id=" : "?id=") + ReaderApplication.getAppLibrary().getUserId() + "&platform="
					+ DeviceInfo.getApiVersion();
		webView = (ZenleTixWebView) findViewById(R.id.webview);
		webView.setCordova(this);
		webView.setWebListener(this);
		webView.setupWebView(this, url, false, 2);
	}

	@Override
	protected boolean retry() {
		// This reloads whatever the view shows now, which may be a link followed from the first
		// page.
		webView.reload();
		return true;
	}

	@Override
	public void onStatusText(String url) {
		// Every URL handed over here loads in this same view.
		webView.loadPage(url);
	}

	@Override
	protected void onTitleChanged(String title) {
		((TextView) findViewById(R.id.usercenter_title)).setText(title);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		webView.destroyWebView();
	}
}
