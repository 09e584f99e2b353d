/*
 * Handles the reply to a password change. The parsed reply is cast to a basic response and its
 * status is logged. On success, the activity's confirmed password becomes the stored password, a
 * toast shows, and the screen closes. On failure, only a failure toast shows and the form stays
 * open.
 */
package com.zenletix.reader.android.activities;

import android.widget.Toast;

import com.zenletix.reader.android.R;
import com.zenletix.reader.android.util.DebugLog;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.parser.BasicResponse;
import com.zenletix.reader.library.ui.android.parser.BaseResponse;
import com.zenletix.reader.library.ui.android.parser.ParseCallback;

public class PasswordChangeCallback extends ParseCallback {
    final PasswordEditActivity activity;

    public PasswordChangeCallback(PasswordEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseResponse response) {
        // The cast requires the request to have been parsed as a basic response.
        handlePasswordResult((BasicResponse) response);
    }

    public void handlePasswordResult(BasicResponse response) {
        DebugLog.info("resp--ppwd---:" + response.getStatus().toString());
        if (response.isSuccess()) {
            // The stored password changes only after the server reports success, so a failed
            // change leaves the previous one in place.
            ReaderApplication.getAppLibrary().setPassword(
                    PasswordChangeCallback.this.activity.confirmPassword);
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.password_changed),
                    Toast.LENGTH_SHORT).show();
            activity.finish();
            return;

        } else {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.password_change_failed),
                    Toast.LENGTH_SHORT).show();
            return;
        }
    }
}
