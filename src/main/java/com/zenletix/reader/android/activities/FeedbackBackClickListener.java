package com.zenletix.reader.android.activities;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Back button on the feedback screen. Runs back handling, then finishes the activity regardless.
 */
class FeedbackBackClickListener implements OnClickListener {
    final FeedbackActivity activity;

    FeedbackBackClickListener(FeedbackActivity paramFeedbackActivity) {
        this.activity = paramFeedbackActivity;
    }

    public void onClick(View paramView) {
        this.activity.onBackPressed();
        this.activity.finish();
    }
}
