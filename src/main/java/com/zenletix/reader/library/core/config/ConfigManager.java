/*
 * Holds one shared instance, made with the class, whose getScreenConfig returns ScreenConfig's own
 * shared instance.
 */
package com.zenletix.reader.library.core.config;

/**
 * Hands out the app's configuration parts.
 */
public class ConfigManager {
	private static final ConfigManager instance = new ConfigManager();

	public static ConfigManager getInstance() {
		return instance;
	}

	public ScreenConfig getScreenConfig() {
		return ScreenConfig.getInstance();
	}
}
