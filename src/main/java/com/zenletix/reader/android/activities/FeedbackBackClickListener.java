/*
 * Back button handler for the feedback screen: runs the activity's normal back handling, then
 * finishes the activity so the screen closes.
 */
package com.zenletix.reader.android.activities;

import android.view.View;
import android.view.View.OnClickListener;

class FeedbackBackClickListener implements OnClickListener {
    final FeedbackActivity activity;

    FeedbackBackClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.onBackPressed();
        this.activity.finish();
    }
}
