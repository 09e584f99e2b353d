/*
 * Appends a batch of bookmarks to the adapter's shared list and refreshes the view;
 * BookmarksAdapter.addBookmarks posts it to the UI thread.
 */
package com.zenletix.reader.android.activity.view;

import java.util.List;

class AddBookmarksRunnable
        implements Runnable
{
    AddBookmarksRunnable(BookmarksAdapter bookmarksAdapter, List items)
    {
        this.adapter = bookmarksAdapter;
        this.items = items;
    }

    final List items;
    final BookmarksAdapter adapter;

    public void run()
    {
        adapter.bookmarks.addAll(items);
        adapter.notifyDataSetChanged();
    }
}
