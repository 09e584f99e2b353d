package com.zenletix.reader.library.ui.android.parser;

/**
 * Whether parsing is inside the chapters list or the reading position.
 */
enum ContextType {
	BOOKCONTEXT, POSITION, NONE
	
}
