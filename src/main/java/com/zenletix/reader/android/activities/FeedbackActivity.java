/*
 * Feedback screen with a contact field and a content field. The send button calls submitFeedback,
 * which posts both fields as JSON under a progress dialog and passes the reply through
 * CommentParser to FeedbackCallback. Network failures reach onError, and the base class's retry
 * calls submitFeedback again, re-reading both fields.
 */
package com.zenletix.reader.android.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenletix.android.views.DialogStyle;
import com.zenletix.reader.android.R;
import com.zenletix.reader.android.util.ErrorListener;
import com.zenletix.reader.android.util.NetworkError;
import com.zenletix.reader.android.util.RequestSender;
import com.zenletix.reader.library.ui.android.app.BaseActivity;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.parser.CommentParser;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements ErrorListener {

	private static final String feedbackUrl = ReaderApplication.getBaseUrl() + "/api/feedback.do";
	private RequestSender requestHelper;
	private EditText contactInput;
	private EditText contentInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to come before setContentView, because Android rejects window
		// features requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback);

		requestHelper = new RequestSender(this);
		requestHelper.setErrorListener(this);

		contactInput = (EditText) findViewById(R.id.idea_contact);
		contentInput = (EditText) findViewById(R.id.idea_input);
		Button sendIdea = (Button) findViewById(R.id.idea_botton);
		sendIdea.setOnClickListener(new FeedbackSubmitListener(this));

		ImageView imgClose = (ImageView) findViewById(R.id.imgbtn);
		imgClose.setOnClickListener(new FeedbackBackClickListener(this));
	}

	protected boolean isNotBlank(String content) {
		return !TextUtils.isEmpty(content.trim());
	}

	final void submitFeedback() {

		String content = contentInput.getText().toString();
		// There are two checks. Empty text shows the nocontent toast. Whitespace-only text passes
		// this check but fails isNotBlank below, so nothing is sent and no message appears: "   "
		// is not empty, trims to "" and stops there.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this.getApplicationContext(), getString(R.string.nocontent), Toast.LENGTH_SHORT).show();
		} else {
			// Contact is optional and is sent exactly as typed, even when empty.
			String contact = contactInput.getText().toString();
			JSONObject jsonReq = new JSONObject();
			if (isNotBlank(content.trim())) {
				try {
					jsonReq.put("content", content);
					// If a put fails, the request still goes out with whatever keys were added.
					jsonReq.put("contact", contact);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				CommentParser parser = new CommentParser(new FeedbackCallback(this));
				requestHelper.requestWithCallback("正在提交，请稍候...", DialogStyle.SmileDialog, feedbackUrl, jsonReq.toString(), parser);
			}
		}
	}

	@Override
	protected boolean retry() {
		// The base class's retry hook submits the feedback again here.
		submitFeedback();
		return false;
	}

	@Override
	protected boolean shouldFinishOnCancel() {
		return false;
	}

	@Override
	public void onError(NetworkError error, String errDes) {
		if (error == NetworkError.ConnectError) {
			showConnectError(getString(R.string.checknet));
		} else {
			showRetryDialog(getString(R.string.servererror));
		}

	}
}
