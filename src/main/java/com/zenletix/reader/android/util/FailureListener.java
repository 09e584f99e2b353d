package com.zenletix.reader.android.util;

/**
 * arg0 is the HTTP status code and arg3 is the failure cause.
 */
public interface FailureListener {
	public abstract void onFailure(NetworkError error, String url, int arg0, Throwable arg3);
}
