package com.zenletix.reader.android.activities;

import android.content.Intent;

/**
 * After a 401 reply (the server ended the session) closes the splash and shows the overdue screen,
 * whose button leads to the login screen.
 */
class LoginIntentRunnable implements Runnable {
    final SplashResponseCallback owner;

    LoginIntentRunnable(SplashResponseCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        Intent intent = new Intent(owner.splashActivity, OverdueAcitivty.class);
        owner.splashActivity.startActivity(intent);
        owner.splashActivity.finish();
    }
}
