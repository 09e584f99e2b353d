/*
 * Click listener that asks the bookstore activity it was built with to reload, on every click of
 * its view.
 */
package com.zenletix.reader.android.activities;

import android.view.View;

class BookStoreReloadListener implements View.OnClickListener {
    final BookStoreActivity bookStoreActivity;

    BookStoreReloadListener(BookStoreActivity bookstoreactivity) {
        bookStoreActivity = bookstoreactivity;
    }

    @Override
    public void onClick(View v) {
        bookStoreActivity.reload();
    }
}
