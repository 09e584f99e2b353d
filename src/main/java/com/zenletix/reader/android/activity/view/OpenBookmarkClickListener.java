/*
 * Bound by BookmarksAdapter's long-press handler to the dialog's open button. It dismisses the
 * dialog, then has the fragment open the bookmark captured at long-press time.
 */
package com.zenletix.reader.android.activity.view;

import android.view.View;

import com.zenletix.reader.reader.book.Bookmark;

class OpenBookmarkClickListener
        implements View.OnClickListener
{
    OpenBookmarkClickListener(BookmarksAdapter bookmarksAdapter, OptionsDialog optionsDialog, Bookmark bookmark)
    {
        this.adapter = bookmarksAdapter;
        this.dialog = optionsDialog;
        this.bookmark = bookmark;
    }

    final Bookmark bookmark;
    final OptionsDialog dialog;
    final BookmarksAdapter adapter;

    public void onClick(View view)
    {
        dialog.dismiss();
        adapter.fragment.openBookmark(bookmark);
    }
}
