package com.zenletix.reader.android.activities;

import android.view.View;

/**
 * Holds the book store activity so that each click can search in it.
 */
class StoreSearchClickListener implements View.OnClickListener {
    final BookStoreActivity activity;

    StoreSearchClickListener(final BookStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // A click just runs the book store's panel search, searchFromPanel.
        activity.searchFromPanel();
    }
}
