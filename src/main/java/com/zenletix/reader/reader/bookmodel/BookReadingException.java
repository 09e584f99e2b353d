package com.zenletix.reader.reader.bookmodel;

/**
 * A chapter's text could not be read.
 */
public class BookReadingException extends Exception {
	public BookReadingException(String message) {
		super(message);
	}

	/**
	 * Keeps the IOException as the cause.
	 */
	public BookReadingException(String message, Throwable cause) {
		super(message, cause);
	}
}
