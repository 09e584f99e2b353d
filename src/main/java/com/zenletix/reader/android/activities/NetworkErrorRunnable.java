/*
 * Shows a short network error toast, opens the bookshelf activity by its class name with no
 * parameters, then finishes the splash screen.
 */
package com.zenletix.reader.android.activities;

import android.widget.Toast;

/**
 * 网络异常时的runnable。
 */
class NetworkErrorRunnable implements Runnable {
    final SplashActivity splashActivity;

    NetworkErrorRunnable(SplashActivity splashactivity) {
        splashActivity = splashactivity;
    }

    @Override
    public void run() {
        Toast.makeText(splashActivity.getApplicationContext(), "网络异常", Toast.LENGTH_SHORT)
            .show();
        splashActivity.openActivity(
                "com.zenletix.reader.android.activities.BookshelfActivity",
                null);
        splashActivity.finish();
    }
}
