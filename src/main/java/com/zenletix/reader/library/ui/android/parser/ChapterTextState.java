package com.zenletix.reader.library.ui.android.parser;

/**
 * Which parent element ChapterTextParser is currently inside.
 */
enum ChapterTextState
{
	/**
	 * This is the starting state and the state after a chapter or book closes. Cover and content
	 * seen in it are dropped.
	 */
	READ_NOTHING ,
	READ_CHAPTER ,
	READ_ADVERTISE,
	READ_BOOK
}
