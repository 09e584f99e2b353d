package com.zenletix.reader.android.activities;

import android.view.View;

/**
 * Click handler that refreshes the book store page.
 */
class BookStoreRefreshListener implements View.OnClickListener {
    final BookStoreActivity bookStoreActivity;

    BookStoreRefreshListener(BookStoreActivity bookstoreactivity) {
        bookStoreActivity = bookstoreactivity;
    }

    @Override
    public void onClick(View v) {
        bookStoreActivity.refresh();
    }
}
