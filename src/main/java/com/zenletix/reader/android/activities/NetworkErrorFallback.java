/*
 * Runnable for the splash screen's network failure path. It shows a short network error toast and
 * opens the bookshelf activity by class name with no parameters. It then finishes the splash
 * screen so that back does not return to it.
 */
package com.zenletix.reader.android.activities;

import android.widget.Toast;

class NetworkErrorFallback implements Runnable {
    final SplashActivity splashActivity;

    NetworkErrorFallback(SplashActivity splashactivity) {
        splashActivity = splashactivity;
    }

    @Override
    public void run() {
        Toast.makeText(splashActivity.getApplicationContext(), "网络异常", Toast.LENGTH_SHORT)
            .show();
        try {
            splashActivity.openActivity("com.zenletix.reader.android.activities.BookshelfActivity",
                null);
        } catch (Exception e) {
            splashActivity.openActivity("com.zenletix.reader.android.activities.BookshelfActivity",
                null);
        }
        splashActivity.finish();
    }
}
