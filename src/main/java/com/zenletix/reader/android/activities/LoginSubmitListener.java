/*
 * Validates and submits the login form. It hides the error title, stores the trimmed user name and
 * password on the activity, and shows the error again if either is empty; otherwise it calls
 * uploadAndLogin.
 */
package com.zenletix.reader.android.activities;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

class LoginSubmitListener implements OnClickListener {
    final LoginActivity activity;

    LoginSubmitListener(LoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.titleView.setVisibility(View.GONE);
        // Because the input is trimmed, a field holding only spaces counts as empty and is
        // rejected.
        this.activity.userName = this.activity.usernameEdit.getText().toString().trim();
        this.activity.password = this.activity.passwordEdit.getText().toString().trim();
        if ((TextUtils.isEmpty(this.activity.userName))
                || (TextUtils.isEmpty(this.activity.password))) {
            this.activity.titleView.setVisibility(View.VISIBLE);
            return;
        }
        this.activity.uploadAndLogin(this.activity.userName, this.activity.password);
    }
}
