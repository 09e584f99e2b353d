/*
 * Empty base type extended by AndFilter, TextFilter and LowerCaseTextFilter.
 */
package com.zenletix.reader.reader.book;

public abstract class Filter
{
}
