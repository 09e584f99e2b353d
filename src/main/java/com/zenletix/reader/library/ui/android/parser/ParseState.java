/*
 * Marks which container element the page configuration parser is inside, so shared tag names can
 * be routed.
 */
package com.zenletix.reader.library.ui.android.parser;

/** 不同的解析狀態 */
enum ParseState {

	READ_NOTHING, READ_ADVERTISE, READ_TABINFO, 
	READ_SPLASH, READ_USER, READ_BOOK,
	READ_BANNER, READ_DEFALT_GOTO, READ_SHELF_GOTO,
	READ_MESSAGE
}
