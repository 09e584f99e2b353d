package com.zenletix.reader.library.core.view;

/**
 * A page relative to the one shown.
 */
public enum PageIndex {
	/**
	 * ViewConfig uses current to mean no turn pending.
	 */
	previous, current, next
}
