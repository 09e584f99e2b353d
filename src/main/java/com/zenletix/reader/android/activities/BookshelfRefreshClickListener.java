/*
 * Resets and refreshes the bookshelf on tap, ignoring taps that come within 500 ms of the
 * library's shared last-click time.
 */
package com.zenletix.reader.android.activities;

import android.view.View;

import com.zenletix.reader.library.ui.android.app.ReaderApplication;

class BookshelfRefreshClickListener implements View.OnClickListener {
    BookshelfRefreshClickListener(BookshelfActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        long curr = System.currentTimeMillis();
        // ignore clicks within 500 ms of the previous one
        if (curr - ReaderApplication.getAppLibrary().getLastClickTime() > 500) {
            ReaderApplication.getAppLibrary().setLastClickTime(curr);
            activity.resetAndRefresh();
        }
    }

    final BookshelfActivity activity;
}
