package com.zenletix.reader.library.core.config;

/**
 * What a download fetches; each kind is cached in its own folder.
 */
public enum LoaderType {
	/**
	 * The enum's only constant, so its ordinal is 0.
	 */
	ADVERTISE
}
