/*
 * Tells BookDetailParser whether cover and content belong to the book or an advertise.
 */
package com.zenletix.reader.library.ui.android.parser;

enum TagType
{
	TAG_BOOK ,
	TAG_ADV,
	TAG_NONE
}
