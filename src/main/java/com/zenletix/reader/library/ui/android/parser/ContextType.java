package com.zenletix.reader.library.ui.android.parser;

/**
 * Whether parsing is inside the chapters list.
 */
enum ContextType {
	BOOKCONTEXT, NONE
	
}
