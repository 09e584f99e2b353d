package com.zenletix.reader.android.util;

import android.text.TextUtils;

import com.zenletix.reader.android.activity.view.ProgressDialog;
import com.zenletix.reader.library.ui.android.parser.BaseXmlHandler;
import com.loopj.android.http.SaxAsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Handles the HTTP reply for the five-argument RequestSender.request. The body is parsed by the
 * SAX base class into the given BaseXmlHandler and dispatched on success. Failures reach the
 * owner's ErrorListener as a ConnectError with the URL, but only for requests that showed a
 * loading message. The dialog stays open on success and is closed in onFinish, which loopj runs
 * after either outcome.
 */
class ErrorResponseHandler extends SaxAsyncHttpResponseHandler<BaseXmlHandler> {

	final RequestSender owner;
	final String message;
	final String url;
	final ProgressDialog dialog;

	ErrorResponseHandler(RequestSender owner, BaseXmlHandler baseXmlHandler, String message,
			String url, ProgressDialog dialog) {
		super(baseXmlHandler);
		this.owner = owner;
		this.message = message;
		this.url = url;
		this.dialog = dialog;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, BaseXmlHandler result) {
		try {
			result.dispatch();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// Failures are only reported when a loading message was given
		if (message == null || TextUtils.isEmpty(message))
			return;
		try {
			if (this.owner.errorListener != null) {
				owner.errorListener.onError(NetworkError.ConnectError, this.url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, BaseXmlHandler result) {
		// Not reached: the byte[] failure above is overridden and does not parse the body.
	}

	@Override
	public void onFinish() {
		// The dialog is null when no loading message was given, and the isShowing check skips one
		// that is already closed.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		super.onFinish();
	}
}
