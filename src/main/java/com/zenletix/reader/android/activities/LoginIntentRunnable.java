package com.zenletix.reader.android.activities;

import android.content.Intent;

/**
 * Sends the user to the login screen and closes the splash after a 401 reply.
 */
class LoginIntentRunnable implements Runnable {
    final SplashResponseCallback owner;

    LoginIntentRunnable(SplashResponseCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        Intent intent = new Intent(owner.splashActivity, LoginActivity.class);
        owner.splashActivity.startActivity(intent);
        owner.splashActivity.finish();
    }
}
