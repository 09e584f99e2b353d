package com.zenletix.reader.reader.book;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders bookmarks newest-first by their latest date. Bookmarks without a latest date come before
 * dated ones.
 */
public class LatestDateComparator implements Comparator
{
    @Override
    public int compare(Object object, Object object1)
    {
        return compareByLatest((Bookmark) object, (Bookmark) object1);
    }

    public int compareByLatest(Bookmark bookmark, Bookmark bookmark1)
    {
        Date created0 = bookmark.getDate(BookmarkField.Latest);
        Date created1 = bookmark1.getDate(BookmarkField.Latest);

        if (created0 == null)
            return created1 == null ? 0 : -1;

        if (created1 == null)
            return 1;

        return created1.compareTo(created0);
    }
}
