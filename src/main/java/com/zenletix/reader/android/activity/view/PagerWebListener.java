/*
 * Load listener for a PagerFragment's web view that marks the fragment for reloading by setting
 * pendingLoad on every load result, whether it is an error or not.
 */
package com.zenletix.reader.android.activity.view;

import com.zenletix.reader.android.util.NetworkError;
import com.zenletix.reader.android.views.LoadStatusListener;

class PagerWebListener implements LoadStatusListener {
    final PagerFragment pager;
		
	PagerWebListener(PagerFragment fragment) {
		this.pager = fragment;
	}

	public void onLoadResult(NetworkError error, String message) {
		pager.pendingLoad = true;
	}
	
}
