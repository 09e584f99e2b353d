/*
 * Three read kinds: nothing, bookmarks only, or text.
 */
package com.zenletix.reader.reader.book;

enum ReadType
{
	READ_NOTHING, READ_BOOKMARK, READ_TEXT
}
