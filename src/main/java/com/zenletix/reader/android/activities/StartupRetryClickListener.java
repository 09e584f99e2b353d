/*
 * Retry button listener for the loading dialog: it sends the startup request again, then dismisses
 * the dialog if it is still showing.
 */
package com.zenletix.reader.android.activities;

import android.view.View;

import com.zenletix.reader.android.activity.view.LoadingDialog;

class StartupRetryClickListener implements View.OnClickListener {
    final SplashActivity splashActivity;

    final LoadingDialog dialog;

    StartupRetryClickListener(SplashActivity splashactivity, LoadingDialog loadingDialog) {
        splashActivity = splashactivity;
        dialog = loadingDialog;
    }

    @Override
    public void onClick(View v) {
        splashActivity.requestStartup();
        if (dialog.isShowing())
            dialog.dismiss();
    }
}
