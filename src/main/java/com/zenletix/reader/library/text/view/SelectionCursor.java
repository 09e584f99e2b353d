package com.zenletix.reader.library.text.view;

/**
 * The end of a selection that a finger holds.
 */
public enum SelectionCursor {
	/**
	 * Left moves the selection's start, Right its end; None when neither is held.
	 */
	None, Left, Right
}
