/*
 * Handles the HTTP reply for RequestSender.requestWithCallback. The loopj SAX base class parses
 * the body into the given BaseXmlHandler, which is dispatched on success. Any failure is reported
 * to the owner's ErrorListener as a ConnectError with the URL. The progress dialog is null when no
 * loading message was given; otherwise it is dismissed on success and again in onFinish, which
 * loopj runs after either outcome.
 */
package com.zenletix.reader.android.util;

import com.zenletix.reader.android.activity.view.ProgressDialog;
import com.zenletix.reader.library.ui.android.parser.BaseXmlHandler;
import com.loopj.android.http.SaxAsyncHttpResponseHandler;

import org.apache.http.Header;

class CallbackResponseHandler extends SaxAsyncHttpResponseHandler<BaseXmlHandler> {

	final RequestSender owner;
	final ProgressDialog dialog;
	final String url;

	CallbackResponseHandler(RequestSender owner, BaseXmlHandler baseXmlHandler,
			ProgressDialog dialog, String url) {
		super(baseXmlHandler);
		this.owner = owner;
		this.dialog = dialog;
		this.url = url;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, BaseXmlHandler result) {
		try {

			if (dialog != null)
				dialog.dismiss();

			result.dispatch();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		try {
			// The listener is read when the failure arrives, so one set on the sender after the
			// request started still receives it.
			if (this.owner.errorListener != null) {
				this.owner.errorListener.onError(NetworkError.ConnectError, this.url);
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
		if (dialog != null)
			dialog.dismiss();
		super.onFinish();
	}
}
