package com.zenletix.reader.android.util;

/**
 * Told of a failed request: its URL, the HTTP status code and the cause.
 */
public interface FailureListener {
	public abstract void onFailure(NetworkError error, String url, int statusCode, Throwable cause);
}
