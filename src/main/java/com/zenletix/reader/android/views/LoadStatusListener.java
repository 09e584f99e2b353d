package com.zenletix.reader.android.views;

import com.zenletix.reader.android.util.NetworkError;

//used by user to check the network's status
public interface LoadStatusListener {
	/**
	 * ZenleTixWebViewClient calls this after a failed load, with NoNetwork or ConnectError and the
	 * URL.
	 */
	public void onLoadResult(NetworkError errorType, String url);
}
