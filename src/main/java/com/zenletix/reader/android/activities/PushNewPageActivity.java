/*
 * Shows a NewPageWebView for the intent's URL and type in the same way as NewPageActivity, but
 * handles the back key differently. Back steps through the web history first. Once there is no
 * history left, it opens the start activity chosen in preferences through ZenleTixActivity and
 * finishes this one. Title changes update the header, and a showTab result with request code 1
 * loads that URL.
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
import com.zenletix.reader.library.ui.android.app.ReaderApplication;

public class PushNewPageActivity extends BaseActivity implements PushStateListener {
	private NewPageWebView webView;
	private TextView titleView;
	private ImageView backButton;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_page_page);
		Intent intent = getIntent();
		String url = intent.getStringExtra("webUrl");
		int webType = intent.getIntExtra("webType", 1);
		initWebView(url, webType);
	}
	
	public boolean canGoBack(){
		// Reports no history when the inner web view does not exist.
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
		backButton.setOnClickListener(new PushNewPageClickListener(this));
	}
	
	// 打开设置中的默认页面（缺省为书架），并关闭当前页
	final void openDefaultPage(){
        String activityClassName = ReaderApplication.getAppLibrary().getPreferences().getStartActivityName();
        // When no start activity is set, the bookshelf class name is used. finish() after starting
        // it removes this page from the back stack.
        if(activityClassName == null){
        	activityClassName = "com.zenletix.reader.android.activities.BookshelfActivity";
		}
		openZenleTixActivity(activityClassName, null);
		finish();
	}
	
	@Override
	protected boolean retry(){
		webView.reload();
		return true;
	}

	/**
	 * The target is not started here; its class name and extra are passed to ZenleTixActivity.
	 */
	public void openZenleTixActivity(String activityClassName,String extra) {
		Intent intent = new Intent(this,ZenleTixActivity.class);
		intent.putExtra("extra", extra);
		intent.putExtra("activityName", activityClassName);
		startActivity(intent);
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
		// Only request code 1 is handled, and a missing showTab extra leaves the page as it is.
		if (requestCode == 1 && data != null) {
			String str = data.getStringExtra("showTab");
			if (str != null)
				this.webView.loadUrl(str);
		}
	}

	@Override
	public void onStatusText(String url) {
		
	}
	
	@Override
	public void onBackPressed() {
		// With no web history left, back leaves through openDefaultPage instead of only closing
		// the page.
		if(!canGoBack()){
			openDefaultPage();
		}else{
			goBack();
		}
	}
}
