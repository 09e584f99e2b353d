/*
 * Submits the comment when the send button is tapped, leaving all the work to the activity.
 */
package com.zenletix.reader.android.activities;

import android.view.View;

class CommentSendClickListener implements View.OnClickListener {
    CommentSendClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.submitComment();
    }

    final CommentActivity activity;
}
