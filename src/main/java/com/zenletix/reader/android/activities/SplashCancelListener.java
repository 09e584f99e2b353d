/*
 * When the splash dialog is cancelled, finishes the splash screen and then ends the whole process
 * through System.exit with status 0.
 */
package com.zenletix.reader.android.activities;

import android.content.DialogInterface;

final class SplashCancelListener implements DialogInterface.OnCancelListener {
    final SplashActivity splashActivity;

    SplashCancelListener(SplashActivity splashactivity) {
        splashActivity = splashactivity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        splashActivity.finish();
        System.exit(0);
    }
}
