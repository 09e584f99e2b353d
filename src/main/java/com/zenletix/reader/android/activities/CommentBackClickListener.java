/*
 * Handles the back button on the comment screen. In mode 1 it first clears the comment file cache,
 * then runs the activity's normal back handling and finishes it.
 */
package com.zenletix.reader.android.activities;

import android.view.View;
import android.view.View.OnClickListener;

import com.zenletix.reader.android.util.FileCache;

class CommentBackClickListener implements OnClickListener {
    final int mode;
    final CommentActivity activity;

    CommentBackClickListener(CommentActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public void onClick(View view) {
        if (1 == this.mode) {
            FileCache.clearCommentCache(this.activity);
        }
        // finish() follows onBackPressed() so the screen still closes if the activity's back
        // handling does not finish it.
        this.activity.onBackPressed();
        this.activity.finish();
    }
}
