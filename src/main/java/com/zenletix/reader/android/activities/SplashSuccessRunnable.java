/*
 * Runs 3000 ms after a successful startup reply. It opens the activity named by the advertise with
 * its parameters. If that throws, which includes a null advertise, it opens the bookshelf instead,
 * and it then finishes the splash screen.
 */
package com.zenletix.reader.android.activities;

import com.zenletix.reader.reader.book.Advertise;

class SplashSuccessRunnable implements Runnable {
    final SplashResponseCallback owner;

    final Advertise advertise;

    SplashSuccessRunnable(SplashResponseCallback callback, Advertise advertise) {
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
