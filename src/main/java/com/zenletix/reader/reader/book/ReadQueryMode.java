/*
 * One plain query mode and three filter modes: AND, OR, simple.
 */
package com.zenletix.reader.reader.book;

enum ReadQueryMode
{
	READ_QUERY, READ_FILTER_AND, READ_FILTER_OR, READ_FILTER_SIMPLE;
}
