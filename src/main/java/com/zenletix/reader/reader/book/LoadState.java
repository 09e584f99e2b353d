package com.zenletix.reader.reader.book;

/**
 * Whether a BookManager has loaded its books; a manager that has not started is rebuilt on reload.
 */
public enum LoadState {
	/**
	 * The only constant, so a field of this type holds it or null.
	 */
	NotStarted
}
