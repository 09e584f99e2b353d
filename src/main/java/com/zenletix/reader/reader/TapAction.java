package com.zenletix.reader.reader;

/**
 * The kind of tap that a turn style resolves.
 */
enum TapAction {
	/**
	 * The only kind; resolveTap returns null for a null tap.
	 */
	singleTap
}
