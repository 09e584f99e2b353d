/*
 * Comment entry screen for one book. The book id, tab name and position come from the launching
 * intent, the send button calls submitComment, and the close button's listener receives the
 * position. submitComment rejects blank text with a toast; otherwise it posts the comment as JSON
 * and passes the reply through CommentParser to CommentResultCallback. Network failures reach
 * onError, and the base class's retry submits again, reading the input field afresh.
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

public class CommentActivity extends BaseActivity implements ErrorListener {

	private static final String commentUrl = ReaderApplication.getBaseUrl() + "/api/comment.do";
	private RequestSender requestHelper;
	private EditText contentInput;
	private Long bookId;
	String showTabName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bookcomment);
		requestHelper = new RequestSender(this);
		requestHelper.setErrorListener(this);
		contentInput = (EditText) findViewById(R.id.search_input);
		// bookId is -1 when the intent has no bookId extra, and that -1 is then sent with the
		// comment.
		bookId = getIntent().getLongExtra("bookId", -1);
		showTabName = getIntent().getStringExtra("showTab");
		// Defaults to 1 when the extra is missing; it is used only by the close listener.
		final int position = getIntent().getIntExtra("position", 1);
		Button sendComment = (Button) findViewById(R.id.search_botton);
		sendComment.setOnClickListener(new CommentSendClickListener(this));

		ImageView imgClose = (ImageView) findViewById(R.id.imgbtn);
		imgClose.setOnClickListener(new CommentBackClickListener(this, position));
	}

	/**
	 * Trims before the empty check, so "  " counts as blank while " a " does not.
	 */
	protected boolean isNotBlank(String content) {
		return !TextUtils.isEmpty(content.trim());
	}

	final void submitComment() {
		String content = contentInput.getText().toString();
		JSONObject jsonReq = new JSONObject();

		// Only the trimmed text is tested; the untrimmed text is what gets sent as content.
		if (isNotBlank(content)) {
			try {
				// The same position 1 and page size 50 go with every comment, whatever the
				// intent's position was.
				int position = 1;
				int pageSize = 50;
				jsonReq.put("position", position);
				jsonReq.put("pageSize", pageSize);
				jsonReq.put("content", content);
				jsonReq.put("bookId", bookId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			CommentParser parser = new CommentParser(new CommentResultCallback(this));
			requestHelper.requestWithCallback(getString(R.string.nooplistener_send), DialogStyle.SmileDialog, commentUrl, jsonReq.toString(), parser);

		} else {
			RequestSender.showToast(CommentActivity.this.getActivity(), "提交内容不能为空", Toast.LENGTH_SHORT);
		}

	}

	@Override
	protected boolean retry() {
		// The base class's retry hook submits the comment again here.
		submitComment();
		return false;
	}

	@Override
	protected boolean shouldFinishOnCancel() {
		return false;
	}

	@Override
	public void onError(NetworkError error, String errDes) {
		if (error == NetworkError.ConnectError) {
			// Connection failures here show a fixed message instead of a string resource. Other
			// errors offer a retry that calls submitComment again.
			showConnectError("评论提交失败");
		} else {
			showRetryDialog(getString(R.string.servererror));
		}
	}
}
