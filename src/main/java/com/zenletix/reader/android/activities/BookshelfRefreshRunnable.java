/*
 * Wraps the shelf's book reload in a Runnable so the reload can be scheduled or posted.
 */
package com.zenletix.reader.android.activities;

class BookshelfRefreshRunnable implements Runnable {
    final BookshelfActivity activity;

    BookshelfRefreshRunnable(final BookshelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.reloadBooks();
    }
}
