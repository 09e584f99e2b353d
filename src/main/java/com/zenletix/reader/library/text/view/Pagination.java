package com.zenletix.reader.library.text.view;

/**
 * A chapter split into pages, of which one is shown.
 */
public interface Pagination {
	/**
	 * The start of the page shown, together with its chapter.
	 */
	FixedPosition getStartPosition();

	boolean isEmpty();

	boolean isReadable();
}
