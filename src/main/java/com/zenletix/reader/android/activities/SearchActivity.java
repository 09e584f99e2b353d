/*
 * Shows search results in a web view. The base search URL comes from the app library and the
 * keyword from the launching intent's "SearchKeyWord" extra; the two are joined into the URL
 * loaded on create. The search button, the editor's action key and the search icon each get a
 * listener built with this activity and the input field.
 */
package com.zenletix.reader.android.activities;

import com.zenletix.reader.android.R;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenletix.reader.android.views.ZenleTixWebView;
import com.zenletix.reader.library.ui.android.app.BaseActivity;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;

public class SearchActivity extends BaseActivity {
	/**
	 * Static, so every SearchActivity instance shares it and each onCreate overwrites it.
	 */
	static String searchBaseUrl;
	ZenleTixWebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		searchBaseUrl = ReaderApplication.getAppLibrary().getSearchUrl();
		webView = (ZenleTixWebView)findViewById(R.id.search_webView);	
		String keyWord = getIntent().getStringExtra("SearchKeyWord");
		initSearch(keyWord);
	}
	private void initSearch(String keyWord) {
		EditText editText = (EditText) findViewById(R.id.search_input);
		Button searchButton = (Button) findViewById(R.id.search_button);
		performSearch(keyWord, editText);
		searchButton.requestFocus();
		bindListeners(editText);
		bindSearchIcon();
	}
	
	private void performSearch(String keyword,EditText editText) {
		// With no base URL the web view is never set up and nothing loads.
		if(searchBaseUrl != null){
			if(keyword != null)
				editText.setText(keyword);
			webView.setWebListener(this);
			webView.setCordova(this);
			String searchUrl = buildSearchUrl(keyword);			
			webView.setupWebView(this,searchUrl,false,1);
		}
	}
	String buildSearchUrl(String keyword){
		String searchUrl;
		// The keyword is URI-encoded, so "a b" becomes kw=a%20b. It is joined with "&" when the
		// base URL already has a query and with "?" when it has none.
		if(searchBaseUrl.indexOf("?") > -1){
			searchUrl =searchBaseUrl+"&kw="+Uri.encode(keyword);
		} else {
			searchUrl =searchBaseUrl+"?kw="+Uri.encode(keyword);
		}
		return searchUrl;
	}
	private void bindSearchIcon(){
		ImageView searchIcon = (ImageView) findViewById(R.id.search_button_icon);
		EditText editText = (EditText) findViewById(R.id.search_input);
		searchIcon.setOnClickListener(new SearchButtonClickListener(this, editText));
	}
	private void bindListeners(EditText editText) {
		Button searchButton = (Button) findViewById(R.id.search_button);
		searchButton.setOnClickListener(new SearchClickListener(this, editText));
		editText.setOnEditorActionListener(new SearchEditorActionListener(this, editText));
	}
	
	void hideKeyboard(EditText editText) {
		editText.clearFocus();
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		if(webView != null)
			webView.destroyWebView();
	}
	@Override
	protected void onResume(){
		if(webView != null){
			webView.url = null;
		}
		// Reloads only a page that was still loading, and only when the network is available.
		if(ReaderApplication.isNetworkAvailable(this) && webView != null && webView.isLoading){
			webView.reload();
		}		
		super.onResume();
	}
	@Override
	protected boolean retry() {
		return false;
	}
	/**
	 * Requires this activity to be hosted inside a ZenleTixActivity parent; any other parent fails
	 * the cast.
	 */
	@Override
	public void onStatusText(String text){
		((ZenleTixActivity)getParent()).openSubPage(text,3);
	}
}
