package com.zenletix.reader.library.ui.android.db;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The option values of PreferenceConfig, kept in the app's "zenletix_reader.options" preferences
 * under "group:name".
 */
public final class LocalKeyValueStore implements KeyValueStore {
	/**
	 * Lines of this file are not numbered.
	 */
	private final SharedPreferences preferences;

	public LocalKeyValueStore(Context context) {
		// MODE_PRIVATE keeps the file readable by this app only.
		preferences = context.getSharedPreferences("zenletix_reader.options", Context.MODE_PRIVATE);
	}

	private static String key(String group, String name) {
		// Example: group "LookNFeel" and name "ShowStatusBar" give the key
		// "LookNFeel:ShowStatusBar".
		return group + ':' + name;
	}

	public String getValue(String group, String name) {
		return preferences.getString(key(group, name), null);
	}

	public void putValue(String group, String name, String value) {
		// commit writes before it returns, so a getValue straight after sees the new value.
		preferences.edit().putString(key(group, name), value).commit();
	}

	/**
	 * Removes the value of name in group.
	 */
	public void removeValue(String group, String name) {
		preferences.edit().remove(key(group, name)).commit();
	}

	/**
	 * Removes every value of the group.
	 */
	public void removeGroup(String group) {
		SharedPreferences.Editor editor = preferences.edit();
		// Every removal goes on one editor, and the single commit below writes them together.
		for (String key : preferences.getAll().keySet()) {
			// The colon stops group "Look" from also matching keys of group "LookNFeel".
			if (key.startsWith(group + ':')) {
				editor.remove(key);
			}
		}
		editor.commit();
	}

	/**
	 * The group's values as "name" NUL "value" entries.
	 */
	public List getValues(String group) {
		List<String> values = new ArrayList<String>();
		for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
			if (entry.getKey().startsWith(group + ':')) {
				// Example: key "Colors:NightMode" holding true, in group "Colors", gives
				// "NightMode\0true".
				values.add(entry.getKey().substring(group.length() + 1) + '\0' + entry.getValue());
			}
		}
		return values;
	}
}
