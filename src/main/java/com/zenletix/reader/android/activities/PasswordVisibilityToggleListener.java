/*
 * Toggles the login password field between masked and plain text. The back button's selected state
 * records which mode is showing: selected means plain text, and each click flips both the
 * transformation and that flag.
 */
package com.zenletix.reader.android.activities;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;

class PasswordVisibilityToggleListener implements OnClickListener {
    final LoginActivity activity;

    PasswordVisibilityToggleListener(LoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (this.activity.backButton.isSelected()) {
            this.activity.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.activity.backButton.setSelected(false);
        } else {
            this.activity.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            this.activity.backButton.setSelected(true);
        }
    }
}
