/*
 * One pager page showing a URL in a ZenleTixWebView, loaded lazily: the page at currentPage loads
 * in onCreateView, others when first made visible. Each load result sets pendingLoad through
 * PagerWebListener, so the next visibility loads the URL again. The setViewPagerTouch action and
 * received URLs go to the host activity, which must implement PagerHost.
 */
package com.zenletix.reader.android.activity.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenletix.reader.android.R;
import com.zenletix.reader.android.views.ZenleTixWebView;

public class PagerFragment extends Fragment implements org.apache.cordova.CordovaInterface {
	private int position;

	@Override
	public Activity c_() {
		return getActivity();
	}

	private PagerHost host;
	private ZenleTixWebView webView;
	private int currentPage;
	private String url;
	private boolean loaded;
	boolean pendingLoad;
	{
		loaded = false;
		pendingLoad = false;
	}

	/**
	 * Arguments go into a Bundle so they survive fragment recreation; onCreate reads them back.
	 */
	public static PagerFragment newInstance(String url, int position,
		int currentPage) {
		PagerFragment pagerFragment = new PagerFragment();
		Bundle bundle = new Bundle();
		bundle.putString("param1", url);
		bundle.putInt("currentPage", currentPage);
		bundle.putInt("position", position);
		pagerFragment.setArguments(bundle);
		return pagerFragment;
	}

	@Override
	public Object a(String action, Object jsonstr) {
		if (TextUtils.equals(action, "setViewPagerTouch")) {
			if (host != null) {
				host.onPagerTouchChanged(((Integer) jsonstr).intValue());
			}
		}
		return null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement PagerHost; any other activity throws
			// ClassCastException on attach.
			host = ((PagerHost) (activity));
			return;
		} catch (ClassCastException e) {
			throw new ClassCastException(
				"Must implements FramentWebViewErrorListenter");
		}
	}

	@Override
	public void onDetach() {
		host = null;
		super.onDetach();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (webView != null) {
			webView.url = null;
		}
	}

	public void setUserVisibleHint(boolean visible) {
		super.setUserVisibleHint(visible);
		// The first visibility triggers the lazy load. Later visibilities reload the URL only if a
		// load result came in since, and clear pendingLoad so it runs once per result.
		if (visible && !loaded) {
			loaded = true;
			loadContent();
		} else {
			if (visible && pendingLoad && loaded) {
				pendingLoad = false;
				webView.loadPage(url);
			}
		}
	}

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		if (getArguments() != null) {
			url = getArguments().getString("param1");
			position = getArguments().getInt("position");
			currentPage = getArguments().getInt("currentPage");
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle bundle) {
		View view = LayoutInflater.from(getActivity()).inflate(
			R.layout.my_page_view, container, false);
		webView = ((ZenleTixWebView) view
			.findViewById(R.id.my_page_view_content_webview));
		// Only the current page loads at creation; loaded marks it so a later visibility does not
		// load it a second time.
		if (position == currentPage) {
			loaded = true;
			loadContent();
		} else {
			loaded = false;
		}
		return view;
	}

	/**
	 * Does nothing before onCreateView has found the web view.
	 */
	private void loadContent() {
		if (webView != null) {
			webView.setCordova(this);
			webView.setupWebView(getActivity(), url, false, 1);
			webView.setWebListener(new PagerWebListener(this));
		}
	}

	public void reload() {
		webView.reload();
	}

	/**
	 * Returns the web view's isLoading flag, or false when there is no view yet.
	 */
	public boolean isPageReady() {
		if (webView != null) {
			return webView.isLoading;
		}
		return false;
	}

	public void onDestroy() {
		super.onDestroy();
		webView.destroyWebView();
	}

	@Override
	public void b(String string) {
		if (host != null) {
			host.onUrlReceived(string);
		}
	}

}
