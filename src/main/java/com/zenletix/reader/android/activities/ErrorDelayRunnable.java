package com.zenletix.reader.android.activities;

/**
 * Enters the app after a network error, for an account that is already set up.
 */
class ErrorDelayRunnable implements Runnable {
    final SplashActivity splashActivity;

    ErrorDelayRunnable(SplashActivity splashactivity) {
        splashActivity = splashactivity;
    }

    @Override
    public void run() {
        // Entry is the same as in OfflineEnterRunnable.
        splashActivity.enterApp();
    }
}
