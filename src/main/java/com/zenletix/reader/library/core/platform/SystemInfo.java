package com.zenletix.reader.library.core.platform;

import android.content.res.Resources;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The device facts that the reader draws with: the time of day and the display density; and
 * whether the device is rooted, which requests tell the server.
 */
public final class SystemInfo {
	private static final SystemInfo instance = new SystemInfo();

	public static SystemInfo getInstance() {
		return instance;
	}

	private SystemInfo() {
	}

	public String getCurrentTimeString() {
		// 24-hour time, e.g. "09:05"; Locale.US keeps ASCII digits whatever the device locale.
		return new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
	}

	public int getDisplayDpi() {
		// Dots per inch of the whole display, e.g. 160 for a baseline screen.
		return Resources.getSystem().getDisplayMetrics().densityDpi;
	}

	/**
	 * Whether an su binary stands in one of the usual places.
	 */
	public boolean isRooted() {
		// Only tests that the file exists, not that it runs.
		for (String dir : new String[] { "/system/bin/", "/system/xbin/", "/sbin/" }) {
			if (new File(dir + "su").exists()) {
				return true;
			}
		}
		return false;
	}
}
