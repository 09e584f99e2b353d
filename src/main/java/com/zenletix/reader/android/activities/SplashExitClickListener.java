/*
 * Exit button listener that finishes the splash screen and then ends the whole process with
 * System.exit(0).
 */
package com.zenletix.reader.android.activities;

import android.view.View;

final class SplashExitClickListener implements View.OnClickListener {
    final SplashActivity splashActivity;

    SplashExitClickListener(SplashActivity splashactivity) {
        splashActivity = splashactivity;
    }

    @Override
    public void onClick(View v) {
        splashActivity.finish();
        System.exit(0);
    }
}
