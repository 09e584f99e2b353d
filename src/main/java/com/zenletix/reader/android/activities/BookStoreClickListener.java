package com.zenletix.reader.android.activities;

import android.view.View;

class BookStoreClickListener implements View.OnClickListener {
    final BookStoreActivity activity;

    BookStoreClickListener(final BookStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // A click just runs the book store's retry action, openPreviousChapter.
        activity.openPreviousChapter();
    }
}
