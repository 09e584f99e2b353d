package com.zenletix.reader.android.activity.view;

import android.view.View;
import android.widget.Toast;

import com.zenletix.reader.android.R;
import com.zenletix.reader.reader.book.Bookmark;

class DeleteBookmarkClickListener
        implements View.OnClickListener
{
    DeleteBookmarkClickListener(BookmarksAdapter bookmarksAdapter, OptionsDialog optionsDialog, Bookmark bookmark)
    {
        this.adapter = bookmarksAdapter;
        this.dialog = optionsDialog;
        this.bookmark = bookmark;
    }

    final Bookmark bookmark;
    final OptionsDialog dialog;
    final BookmarksAdapter adapter;

    /**
     * The removal is posted to the UI thread, so the toast can appear before the row is gone.
     */
    public void onClick(View view)
    {
        dialog.dismiss();
        adapter.removeBookmark(bookmark);
        Toast.makeText(adapter.fragment.getActivity(), adapter.fragment.getString(R.string.bookmark_deleted), Toast.LENGTH_SHORT).show();
    }
}
