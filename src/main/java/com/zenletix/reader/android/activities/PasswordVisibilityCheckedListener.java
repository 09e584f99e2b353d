/*
 * Switches the password edit screen's EditText fields between plain and masked text each time the
 * checkbox changes, acting directly on the fields the activity exposes.
 */
package com.zenletix.reader.android.activities;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

/**
 * Shows or masks the new and confirm password fields when the checkbox changes; the old password,
 * which the screen fills in from the stored one, stays masked.
 */
class PasswordVisibilityCheckedListener implements OnCheckedChangeListener {
    final PasswordEditActivity activity;

    PasswordVisibilityCheckedListener(PasswordEditActivity passwordEditActivity) {
        this.activity = passwordEditActivity;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            this.activity.newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // Changing the transformation method can move the cursor, so the selection is put back
            // at the end of the text and typing continues where it left off.
            this.activity.newPasswordEdit.setSelection(this.activity.newPasswordEdit.getText().length());
            this.activity.confirmPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            this.activity.confirmPasswordEdit.setSelection(this.activity.confirmPasswordEdit.getText().length());
            // Returning here keeps the masking steps below for the unchecked case only.
            return;
        }
        // The password transformation is reapplied to the old password field too, although the
        // checked branch never unmasks it.
        this.activity.oldPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        this.activity.newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // The same cursor reset to the end of the text follows each masking change.
        this.activity.newPasswordEdit.setSelection(this.activity.newPasswordEdit.getText().length());
        this.activity.confirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        this.activity.confirmPasswordEdit.setSelection(this.activity.confirmPasswordEdit.getText().length());
    }
}
