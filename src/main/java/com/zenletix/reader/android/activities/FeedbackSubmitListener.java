package com.zenletix.reader.android.activities;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Forwards a submit click to the feedback activity, which sends the feedback.
 */
class FeedbackSubmitListener implements OnClickListener {
    final FeedbackActivity activity;

    FeedbackSubmitListener(FeedbackActivity paramFeedbackActivity) {
        this.activity = paramFeedbackActivity;
    }

    public void onClick(View paramView) {
        this.activity.submitFeedback();
    }
}
