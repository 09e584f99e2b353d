/*
 * Keeps a filter string lowercased under Chinese locale rules, with null stored as an empty
 * string.
 */
package com.zenletix.reader.reader.book;

import java.util.Locale;

public final class LowerCaseTextFilter extends Filter
{
    public final String value;

    public LowerCaseTextFilter(String v)
    {
        value = v != null ? v.toLowerCase(Locale.CHINESE) : "";
    }
}
