/*
 * Runs after a failed startup reply whose status is not 401. It opens the activity named by the
 * stored advertise with its parameters. If that throws, which includes a null advertise, it opens
 * the bookshelf instead, and in both cases it then finishes the splash screen.
 */
package com.zenletix.reader.android.activities;

import com.zenletix.reader.reader.book.Advertise;

class SplashFailureRunnable implements Runnable {
    final SplashResponseCallback owner;

    final Advertise advertise;

    SplashFailureRunnable(SplashResponseCallback callback, Advertise advertise) {
        owner = callback;
        this.advertise = advertise;
    }

    @Override
    public void run() {
        try {
            owner.splashActivity.openActivity(advertise.getActivityName(), advertise.getActivityParams());
        } catch (Exception e) {
            owner.splashActivity.openActivity(
                "com.zenletix.reader.android.activities.BookshelfActivity",
                null);
        }
        owner.splashActivity.finish();
    }
}
