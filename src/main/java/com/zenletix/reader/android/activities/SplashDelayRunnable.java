/*
 * Runnable that has the splash screen show its retry dialog each time it runs.
 */
package com.zenletix.reader.android.activities;

class SplashDelayRunnable implements Runnable {
    final SplashActivity splashActivity;

    SplashDelayRunnable(SplashActivity splashactivity) {
        splashActivity = splashactivity;
    }

    @Override
    public void run() {
        splashActivity.showRetryDialog();
    }
}
