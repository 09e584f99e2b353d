/*
 * Holds two filters, first and second, as one combined Filter value.
 */
package com.zenletix.reader.reader.book;

public final class AndFilter extends Filter
{
    public final Filter first;
    public final Filter second;

    public AndFilter(Filter f1, Filter f2)
    {
        first = f1;
        second = f2;
    }
}
