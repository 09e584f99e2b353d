/*
 * Keeps a filter string as given, with null stored as empty.
 */
package com.zenletix.reader.reader.book;

public final class TextFilter extends Filter
{
    public final String value;

    public TextFilter(String v)
    {
        value = v != null ? v : "";
    }
}
