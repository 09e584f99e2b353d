package com.zenletix.reader.library.core.platform;

import android.content.res.Resources;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The device facts that the reader draws with: the time of day and the display density.
 */
public final class SystemInfo {
	private static final SystemInfo instance = new SystemInfo();

	public static SystemInfo getInstance() {
		return instance;
	}

	private SystemInfo() {
	}

	public String getCurrentTimeString() {
		return new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
	}

	public int getDisplayDpi() {
		return Resources.getSystem().getDisplayMetrics().densityDpi;
	}
}
