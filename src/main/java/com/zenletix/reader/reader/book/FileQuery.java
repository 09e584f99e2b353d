/*
 * Bundles the arguments of a record query: the book, whether hidden entries are included, a limit,
 * an offset and an optional sinceId. The public constructors fix offset at 0, and the shortest one
 * also sets includeHidden to true.
 */
package com.zenletix.reader.reader.book;

public final class FileQuery
{
    public final Book book;
    public final boolean includeHidden;
    public final int limit;
    public final int offset;
    public final Long sinceId;

    public FileQuery(Book book, int limit, Long sinceId)
    {
        this(book, true, limit, sinceId);
    }

    public FileQuery(Book book, boolean includeHidden, int limit, Long sinceId)
    {
        this(book, includeHidden, limit, 0, sinceId);
    }

    /**
     * Package-private, and the only way to set a non-zero offset.
     */
    FileQuery(Book book, boolean includeHidden, int limit, int offset, Long sinceId)
    {
        this.book = book;
        this.includeHidden = includeHidden;
        this.limit = limit;
        this.offset = offset;
        this.sinceId = sinceId;
    }
}
