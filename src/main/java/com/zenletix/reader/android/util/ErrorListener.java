/*
 * Told of a request error; RequestSender and its response handlers pass the request URL as the
 * message.
 */
package com.zenletix.reader.android.util;

public interface ErrorListener {
	public abstract void onError(NetworkError error, String message);
}
