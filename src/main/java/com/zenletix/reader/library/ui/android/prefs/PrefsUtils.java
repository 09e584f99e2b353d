package com.zenletix.reader.library.ui.android.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens the app's private preference files.
 */
public class PrefsUtils {

	/**
	 * The named private preference file. The key names the store's owner; values are kept as
	 * given.
	 */
	public static SharedPreferences getPreferences(Context context, String name, String key) {
		// MODE_PRIVATE keeps the file to this app. The same name always opens the same file.
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
}
