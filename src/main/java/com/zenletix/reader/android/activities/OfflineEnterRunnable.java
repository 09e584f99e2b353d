package com.zenletix.reader.android.activities;

/**
 * Enters the app after the offline splash.
 */
class OfflineEnterRunnable implements Runnable {
    final SplashActivity splashActivity;

    OfflineEnterRunnable(SplashActivity splashactivity) {
        splashActivity = splashactivity;
    }

    @Override
    public void run() {
        // Posting this with a delay holds back entry. run does nothing else.
        splashActivity.enterApp();
    }
}
