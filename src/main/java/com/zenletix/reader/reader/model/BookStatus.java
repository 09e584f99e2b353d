package com.zenletix.reader.reader.model;

/**
 * Whether a book is still on sale online; Book's status holds the value.
 */
public enum BookStatus {
	/**
	 * These ints are what a book's status stores; changing them misreads values already kept.
	 */
	Offline(0),
	Online(1);

	private final int value;

	private BookStatus(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
