/*
 * Cancel listener that finishes the bound activity when the dialog it is set on is cancelled, for
 * example by the back key once the dialog is cancelable.
 */
package com.zenletix.reader.android.activity.view;

import android.app.Activity;
import android.content.DialogInterface;

class ActivityFinishOnCancelListener implements DialogInterface.OnCancelListener {

    final LoadingProgressDialog dialog;
    final Activity activity;

    ActivityFinishOnCancelListener(LoadingProgressDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.finish();

    }
}
