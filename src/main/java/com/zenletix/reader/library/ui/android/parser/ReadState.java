/*
 * Sections ReadHandler tracks to route shared tags such as title and url.
 */
package com.zenletix.reader.library.ui.android.parser;

enum ReadState {
	READ_NOTHING,
	READ_ADVERTISE,
	READ_TABINFO,
	READ_PAGE_URL,
	READ_SPLASH, 
	READ_USER,
	READ_BOOK,READ_BANNER, READ_DEFALT_GOTO, READ_SHELF_GOTO
}
