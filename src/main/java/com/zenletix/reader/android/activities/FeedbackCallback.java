/*
 * Reports the outcome of a feedback submission. The parsed reply is cast to a comment response. A
 * null or unsuccessful reply shows a failure toast and leaves the screen open for another try; a
 * success shows a sent toast and finishes the activity.
 */
package com.zenletix.reader.android.activities;

import android.widget.Toast;

import com.zenletix.reader.android.R;
import com.zenletix.reader.library.ui.android.parser.BaseResponse;
import com.zenletix.reader.library.ui.android.parser.CommentResponse;
import com.zenletix.reader.library.ui.android.parser.ParseCallback;

public class FeedbackCallback extends ParseCallback {

	final FeedbackActivity activity;

	public FeedbackCallback(FeedbackActivity feedbackActivity) {
		this.activity = feedbackActivity;
	}

	@Override
	public void onResponse(BaseResponse response) {
		// Throws ClassCastException if the parser delivers another response type.
		handleResult((CommentResponse) response);
	}

	public void handleResult(CommentResponse res) {
		if ((res == null) || (!res.isSuccess()))
			Toast.makeText(activity.getApplicationContext(),
					activity.getString(R.string.feedback_failed),
					Toast.LENGTH_LONG).show();
		else {
			Toast.makeText(activity.getApplicationContext(),
					activity.getString(R.string.feedback_sent),
					Toast.LENGTH_LONG).show();
			this.activity.finish();
		}
	}
}
