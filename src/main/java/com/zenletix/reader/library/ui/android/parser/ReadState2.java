package com.zenletix.reader.library.ui.android.parser;

/**
 * Which parent element ContentParser2 is currently inside.
 */
enum ReadState2
{
	READ_NOTHING ,
	READ_CHAPTER ,
	READ_ADVERTISE,
	READ_BOOK
}
