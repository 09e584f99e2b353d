/*
 * Forwards a click on the password form's submit control to the activity's submitPassword method;
 * the listener keeps no state.
 */
package com.zenletix.reader.android.activities;

import android.view.View;
import android.view.View.OnClickListener;

class PasswordEditSubmitListener implements OnClickListener {
    final PasswordEditActivity activity;

    PasswordEditSubmitListener(PasswordEditActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.submitPassword();
    }
}
