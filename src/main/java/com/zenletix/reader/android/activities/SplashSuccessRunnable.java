package com.zenletix.reader.android.activities;

import com.zenletix.reader.reader.book.Advertise;

/**
 * Opens the stored advertise's target activity, or the bookshelf if that throws, then finishes the
 * splash.
 */
class SplashSuccessRunnable implements Runnable {
    final SplashResponseCallback owner;

    final Advertise book;

    SplashSuccessRunnable(SplashResponseCallback callback, Advertise cbook) {
        owner = callback;
        book = cbook;
    }

    @Override
    public void run() {
        try {
            // A null advertise throws here and takes the bookshelf path.
            owner.splashActivity.openActivity(book.getActivityName(), book.getActivityParams());
        } catch (Exception e) {
            owner.splashActivity.openActivity(
                "com.zenletix.reader.android.activities.BookshelfActivity",
                null);
        }
        owner.splashActivity.finish();
    }
}
