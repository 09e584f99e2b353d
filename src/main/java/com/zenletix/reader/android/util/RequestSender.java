/*
 * Sends form-encoded POST requests through one AsyncHttpClient per sender, created on first use,
 * and shows progress dialogs and toasts. Each request method builds parameters from the action
 * name, picks a response handler and a timeout, and posts the request. The handlers read
 * errorListener and failureListener back from this sender when a reply fails. The request variants
 * differ in when connectivity is checked, which listener hears failures, and the timeout used.
 * Static helpers post dialog tasks and toasts to the activity's UI thread.
 */
package com.zenletix.reader.android.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zenletix.android.views.DialogStyle;
import com.zenletix.reader.android.activity.view.ActivityCallbacks;
import com.zenletix.reader.android.activity.view.LoadingDialog;
import com.zenletix.reader.android.activity.view.ProgressDialog;
import com.zenletix.reader.library.core.util.ParamsFactory;
import com.zenletix.reader.library.core.resources.MessageBuilder;
import com.zenletix.reader.library.ui.android.parser.BaseXmlHandler;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.LinkedList;
import java.util.Queue;

public class RequestSender {
	private static final Object lock = new Object();
	private static final Queue requestQueue = new LinkedList();
	private AsyncHttpClient httpClient;
	private final Context context;
	/**
	 * Package-visible so the response handlers can read the current listener when a request ends.
	 */
	ErrorListener errorListener;
	FailureListener failureListener;
	private ActivityCallbacks dialogHolder;

	public void setErrorListener(ErrorListener handler) {
		errorListener = handler;
	}

	public void setFailureListener(FailureListener handler) {
		failureListener = handler;
	}

	public RequestSender(Context context) {
		this.context = context;
	}

	public RequestSender(Activity context, ErrorListener handler, ActivityCallbacks dialogHolder) {
		this.context = context;
		errorListener = handler;
		this.dialogHolder = dialogHolder;
	}

	public void cancelRequests() {
		// Cancels only requests posted with this sender's context, interrupting running ones; does
		// nothing before the first request.
		if (this.httpClient != null)
			this.httpClient.cancelRequests(this.context, true);
	}

	public static void runWithDialog(Activity activity, String message, Runnable task) {
		activity.runOnUiThread(new DialogTaskRunnable(activity, message, task));
	}

	public static void showToast(Activity activity, String message) {
		activity.runOnUiThread(new ToastRunnable(activity, message));
	}

	public static void showToast(Activity activity, String message, int duration) {
		activity.runOnUiThread(new ToastWithDurationRunnable(activity, message, duration));
	}

	public static void showErrorToast(Activity activity, String message) {
		// The message is used as a child key under "errorMessage", so the toast shows the
		// looked-up text rather than the message itself.
		showToast(activity,
				MessageBuilder.forKey("errorMessage").child(message).getValue());
	}

	LoadingDialog progressDialog;

	public void showProgress(String message) {
		if (progressDialog == null) {
			// Created once and reused by later calls; with the one-argument constructor,
			// dialogHolder is null.
			progressDialog = new LoadingDialog(this.context, this.dialogHolder, 1);
		}
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.showMessage(message);

		// Each call replaces the cancel listener. The three-argument overload then swaps in
		// DismissOnCancelListener, so that order must be kept.
		progressDialog.setOnCancelListener(new HideOnCancelListener(this));
	}

	public void showProgress(Activity activity, String message, boolean finishOnCancel) {
		showProgress(message);

		if (progressDialog != null)
			progressDialog.setOnCancelListener(new DismissOnCancelListener(this, finishOnCancel,
					activity));
	}

	public void request(String loadingMessage, DialogStyle dialogStyle, String url,
			String actionName, BaseXmlHandler listener) {
		ProgressDialog dialog = null;
		// Connectivity is checked only when a loading message is given. Silent requests are posted
		// even when offline, and ErrorResponseHandler does not report their failures.
		if (loadingMessage != null && !TextUtils.isEmpty(loadingMessage)) {
			if (!DeviceInfo.isNetworkConnected(context)) {
				if (this.errorListener != null) {
					errorListener.onError(NetworkError.NoNetwork, url);
				}
				return;
			}
			dialog = ProgressDialog.showDialog(this.context, loadingMessage);
		}
		RequestParams params = ParamsFactory.buildParams(actionName, context);
		ErrorResponseHandler responseHandler = new ErrorResponseHandler(this, listener,
				loadingMessage, url, dialog);
		// DebugLog is disabled, so these lines log nothing.
		DebugLog.error("chapter get params:" + params.toString());
		DebugLog.error("get Url:" + url);
		// The 3-second timeout is set on the shared client and stays in effect for this sender's
		// later requests until another method changes it.
		getHttpClient().setTimeout(3000);
		getHttpClient().post(context, url, null, params, "application/x-www-form-urlencoded",
				responseHandler);
	}

	public void requestWithCallback(String loadingMessage, DialogStyle dialogStyle, String url,
			String actionName, BaseXmlHandler listener) {
		requestWithCallback(loadingMessage, dialogStyle, url, actionName, listener, 0);
	}

	public void requestDefault(String loadingMessage, DialogStyle dialogStyle, String url,
			String actionName, BaseXmlHandler listener) {
		// Timeout 0 selects the 30-second default in the method below.
		request(loadingMessage, dialogStyle, url, actionName, listener, 0);
	}

	public void request(String loadingMessage, DialogStyle dialogStyle, String url,
			String actionName, BaseXmlHandler listener, int timeOut) {
		if (!DeviceInfo.isNetworkConnected(context)) {
			if (this.errorListener != null) {
				errorListener.onError(NetworkError.NoNetwork, url);
			}
			return;
		}
		ProgressDialog dialog = null;
		if (loadingMessage != null && !TextUtils.isEmpty(loadingMessage))
			dialog = ProgressDialog.showDialog(this.context, loadingMessage);

		RequestParams params = ParamsFactory.buildParams(actionName, context);
		DialogResponseHandler responseHandler = new DialogResponseHandler(this, listener, dialog,
				url);
		DebugLog.error("chapter get params:" + params.toString());
		DebugLog.error("get Url:" + url);
		// A timeOut of 0 means 30000 ms; any other value is used as given, in milliseconds.
		if (timeOut != 0)
			getHttpClient().setTimeout(timeOut);
		else
			getHttpClient().setTimeout(30000);

		getHttpClient().post(context, url, null, params, "application/x-www-form-urlencoded",
				responseHandler);
	}

	public void requestWithCallback(String loadingMessage, DialogStyle dialogStyle, String url,
			String actionName, BaseXmlHandler listener, int timeOut) {
		if (!DeviceInfo.isNetworkConnected(context)) {
			if (this.errorListener != null) {
				errorListener.onError(NetworkError.NoNetwork, url);
			}
			return;
		}
		ProgressDialog dialog = null;
		if (loadingMessage != null && !TextUtils.isEmpty(loadingMessage))
			dialog = ProgressDialog.showDialog(this.context, loadingMessage);

		RequestParams params = ParamsFactory.buildParams(actionName, context);
		// Failures here reach errorListener through CallbackResponseHandler, whereas the method
		// above reports them to failureListener.
		CallbackResponseHandler responseHandler = new CallbackResponseHandler(this, listener,
				dialog, url);
		DebugLog.error("chapter get params:" + params.toString());
		DebugLog.error("get Url:" + url);
		if (timeOut != 0)
			getHttpClient().setTimeout(timeOut);
		else
			getHttpClient().setTimeout(30000);
		getHttpClient().post(context, url, null, params, "application/x-www-form-urlencoded",
				responseHandler);
	}

	private AsyncHttpClient getHttpClient() {
		if (this.httpClient == null) {
			this.httpClient = new AsyncHttpClient();
			// This is the same 30-second default that the timeout-taking methods apply when given
			// 0.
			this.httpClient.setTimeout(30000);
		}
		return this.httpClient;
	}
}
