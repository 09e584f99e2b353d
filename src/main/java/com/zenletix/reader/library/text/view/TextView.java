package com.zenletix.reader.library.text.view;

/**
 * A view's cursors at the start and end of the page shown.
 */
public interface TextView {
	/**
	 * Each cursor may report isNull when it has no model or no paragraphs.
	 */
	WordCursor getStartCursor();

	WordCursor getEndCursor();
}
