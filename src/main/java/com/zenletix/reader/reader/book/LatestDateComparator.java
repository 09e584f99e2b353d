/*
 * Sorts bookmarks newest first by their latest date, placing bookmarks without a latest date
 * before every dated one.
 */
package com.zenletix.reader.reader.book;

import java.util.Comparator;
import java.util.Date;

public class LatestDateComparator implements Comparator
{
    @Override
    public int compare(Object first, Object second)
    {
        // Arguments that are not Bookmarks throw ClassCastException.
        return compareByLatest((Bookmark) first, (Bookmark) second);
    }

    public int compareByLatest(Bookmark first, Bookmark second)
    {
        Date firstLatest = first.getDate(BookmarkField.Latest);
        Date secondLatest = second.getDate(BookmarkField.Latest);

        if (firstLatest == null)
            return secondLatest == null ? 0 : -1;

        if (secondLatest == null)
            return 1;

        // The arguments are reversed, so the later date sorts first.
        return secondLatest.compareTo(firstLatest);
    }
}
