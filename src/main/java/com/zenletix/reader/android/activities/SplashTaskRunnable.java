/*
 * Runnable that makes the splash screen send its startup request again each time it runs.
 */
package com.zenletix.reader.android.activities;

class SplashTaskRunnable implements Runnable {
    final SplashActivity splashActivity;

    SplashTaskRunnable(SplashActivity splashactivity) {
        splashActivity = splashactivity;
    }

    @Override
    public void run() {
        splashActivity.requestStartup();
    }
}
