/*
 * Click handler for the loading dialog's cancel button: it closes the dialog and reports a cancel
 * to the callbacks as handleBackAction(false).
 */
package com.zenletix.reader.android.activity.view;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final LoadingDialog dialog;
    final ActivityCallbacks listener;

    CancelClickListener(LoadingDialog dialog, ActivityCallbacks listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if(dialog.isShowing()) {
            dialog.dismiss();
        }
        // Without callbacks there is nothing to notify, so only the dialog is dismissed.
        if(listener != null) {
            listener.handleBackAction(false);
        } else {
            dialog.dismiss();
        }
    }

}
