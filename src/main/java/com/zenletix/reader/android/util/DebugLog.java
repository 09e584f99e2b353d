/*
 * Wraps android.util.Log, but isEnabled returns false, so every method returns without logging.
 * When enabled, each call records the calling method's file, line and name and uses that as the
 * tag.
 */
package com.zenletix.reader.android.util;

import android.util.Log;

public class DebugLog {
	/**
	 * Static and overwritten on every call, then used as the log tag.
	 */
	static String callerInfo;

	public static boolean isEnabled() {
		return false;
	}

	private static String formatMessage(String msg) {
		return msg;
	}

	private static void recordCaller(StackTraceElement[] stack) {
		// Index 0 is the DebugLog method that created the Throwable, so index 1 is its caller,
		// giving for example "{ Foo.java : 42 - load }".
		String caller = stack[1].getMethodName();
		int line = stack[1].getLineNumber();
		callerInfo = "{ " + stack[1].getFileName() + " : " + line + " - " + caller + " }";
	}

	public static void error(String msg) {
		if (isEnabled()) {
			recordCaller(new Throwable().getStackTrace());

			Log.e(callerInfo, formatMessage(msg));
		}
	}

	/**
	 * Still records the caller, but logs under the given key instead.
	 */
	public static void error(String key, String msg) {
		if (isEnabled()) {
			recordCaller(new Throwable().getStackTrace());

			Log.e(key, formatMessage(msg));
		}
	}

	public static void info(String msg) {
		if (isEnabled()) {
			recordCaller(new Throwable().getStackTrace());

			Log.i(callerInfo, formatMessage(msg));
		}
	}

	public static void debug(String msg) {
		if (isEnabled()) {
			recordCaller(new Throwable().getStackTrace());

			Log.d(callerInfo, formatMessage(msg));
		}
	}

	public static void warn(String msg) {
		if (isEnabled()) {
			recordCaller(new Throwable().getStackTrace());

			Log.w(callerInfo, formatMessage(msg));
		}
	}
}
