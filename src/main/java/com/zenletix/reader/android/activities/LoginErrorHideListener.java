/*
 * Hides the login error title on click. It uses INVISIBLE, so the layout keeps the title's space
 * rather than collapsing.
 */
package com.zenletix.reader.android.activities;

import android.view.View;
import android.view.View.OnClickListener;

class LoginErrorHideListener implements OnClickListener {
    final LoginActivity activity;

    LoginErrorHideListener(LoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.titleView.setVisibility(View.INVISIBLE);
    }
}
