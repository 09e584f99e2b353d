/*
 * Forwards a click on the feedback screen's submit control to the activity's submitFeedback
 * method; the listener holds no state of its own.
 */
package com.zenletix.reader.android.activities;

import android.view.View;
import android.view.View.OnClickListener;

class FeedbackSubmitListener implements OnClickListener {
    final FeedbackActivity activity;

    FeedbackSubmitListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.submitFeedback();
    }
}
