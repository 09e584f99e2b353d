package com.zenletix.reader.android.activities;

import android.view.View;

/**
 * Tapping the mask over the store closes the search panel.
 */
class SearchMaskClickListener implements View.OnClickListener {
    final BookStoreActivity bookStoreActivity;

    SearchMaskClickListener(BookStoreActivity bookstoreactivity) {
        bookStoreActivity = bookstoreactivity;
    }

    @Override
    public void onClick(View v) {
        // closeSearchPanel also hides the keyboard and clears the parent's back-pending flag.
        bookStoreActivity.closeSearchPanel();
    }
}
