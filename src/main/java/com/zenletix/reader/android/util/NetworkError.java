/*
 * Request outcomes passed to listeners: RequestSender reports NoNetwork and its response handlers
 * report ConnectError.
 */
package com.zenletix.reader.android.util;

public enum NetworkError {
	NoNetwork, ConnectError, Ok;
}
