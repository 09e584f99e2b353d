/*
 * Runs on the UI thread. It drops a bookmark from the adapter list, switches to the empty icon
 * when none remain, refreshes the list, and deletes the bookmark from the shelf by its id.
 */
package com.zenletix.reader.android.activity.view;

import android.view.View;

import com.zenletix.reader.reader.book.Bookmark;

class RemoveBookmarkRunnable
        implements Runnable
{
    RemoveBookmarkRunnable(BookmarksAdapter bookmarksAdapter, Bookmark bookmark)
    {
        this.adapter = bookmarksAdapter;
        this.bookmark = bookmark;
    }

    final Bookmark bookmark;
    final BookmarksAdapter adapter;

    public void run()
    {
        adapter.bookmarks.remove(bookmark);
        // An empty list swaps the list for the icon here directly, without going through
        // updateEmptyState.
        if (adapter.bookmarks.size() <= 0)
        {
            adapter.fragment.listView.setVisibility(View.GONE);
            adapter.fragment.bookmarkIcon.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
        adapter.fragment.shelf.deleteBookmark(bookmark.getId());
    }
}
