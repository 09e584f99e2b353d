package com.zenletix.reader.library.core.options;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's option store: values kept by group and name. The subclass that the application
 * creates (PreferenceConfig) keeps them in the preferences; the first one created becomes the
 * instance that every option reads and writes.
 */
public abstract class Config {
	private static Config instance;

	/**
	 * Thrown by getValue and getValues while the store cannot answer.
	 */
	public static class NotAvailableException extends Exception {
		public NotAvailableException(String message) {
			super(message);
		}
	}

	// Values read or written through this config, so that every option over one key agrees.
	private final Map<String, String> cache = new HashMap<String, String>();

	public static Config getInstance() {
		return instance;
	}

	protected Config() {
		// Each new config replaces the shared instance; options read and write the newest one.
		instance = this;
	}

	public abstract boolean isInitialized();

	public abstract void runWhenInitialized(Runnable task);

	public abstract void removeKey(String group);

	public abstract boolean getBoolean(String name, boolean defaultValue);

	public abstract void setBoolean(String name, boolean value);

	public abstract String getString(String name, String defaultValue);

	public abstract void setString(String name, String value);

	/**
	 * The stored value of name in group, or null when it has none.
	 */
	protected abstract String getValue(String group, String name) throws NotAvailableException;

	protected abstract void putValue(String group, String name, String value);

	/**
	 * Removes the stored value of name in group.
	 */
	protected abstract void setValue(String group, String name);

	protected abstract Map getValues(String group) throws NotAvailableException;

	/**
	 * Forgets the values read, so that the next reads ask the store.
	 */
	public synchronized void clearCache() {
		cache.clear();
	}

	synchronized String readValue(String group, String name, String defaultValue) {
		// Joins group and name with ':', e.g. "Keys:24".
		String key = group + ':' + name;
		String value = cache.get(key);
		// A cached null means known absent and the store is not asked again; containsKey tells it
		// apart from an entry never read.
		if (value == null && !cache.containsKey(key)) {
			try {
				value = getValue(group, name);
			} catch (NotAvailableException e) {
				// An unavailable store gives the default and caches nothing, so a later read asks
				// again.
				return defaultValue;
			}
			cache.put(key, value);
		}
		return value != null ? value : defaultValue;
	}

	synchronized void writeValue(String group, String name, String value) {
		// Cached first so reads agree at once; null both caches absence and removes the stored
		// value.
		cache.put(group + ':' + name, value);
		if (value != null) {
			putValue(group, name, value);
		} else {
			setValue(group, name);
		}
	}
}
