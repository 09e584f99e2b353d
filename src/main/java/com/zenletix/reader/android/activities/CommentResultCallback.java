/*
 * Receives the parsed reply to a comment submission, casts it to a comment response and reports
 * the outcome with a toast. On failure it shows the server's status message. On success it shows a
 * sent message, hands the tab name back to the caller when one was set, and closes the screen.
 */
package com.zenletix.reader.android.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenletix.reader.android.R;
import com.zenletix.reader.library.ui.android.parser.BaseResponse;
import com.zenletix.reader.library.ui.android.parser.CommentResponse;
import com.zenletix.reader.library.ui.android.parser.ParseCallback;

public class CommentResultCallback extends ParseCallback {

    final CommentActivity activity;

    public CommentResultCallback(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseResponse response) {
        // The cast assumes the request was parsed as a comment response; any other type throws
        // ClassCastException.
        handleResult((CommentResponse) response);
    }

    public void handleResult(CommentResponse res) {
        if ((res == null) || (!res.isSuccess())) {
            String message = res.getStatus().getMessage();
            if (TextUtils.isEmpty(message)) {
                Toast.makeText(this.activity.getApplicationContext(),
                        res.getStatus().getMessage(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this.activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.comment_sent), Toast.LENGTH_LONG).show();
            // Result code 200 with a showTab extra is set only when a tab name exists. Without
            // one, the activity finishes with whatever result it already had.
            if (this.activity.showTabName != null) {
                Intent data = new Intent().putExtra("showTab",
                        activity.showTabName);
                activity.setResult(200, data);
            }
            activity.finish();
        }
    }
}
