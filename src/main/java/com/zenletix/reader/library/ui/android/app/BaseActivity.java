package com.zenletix.reader.library.ui.android.app;

import android.app.Activity;
import android.content.DialogInterface;

import com.zenletix.reader.android.R;
import com.zenletix.reader.android.activity.view.ActivityCallbacks;
import com.zenletix.reader.android.activity.view.LoadingDialog;
import com.zenletix.reader.android.util.NetworkError;
import com.zenletix.reader.android.views.LoadStatusListener;

import org.apache.cordova.CordovaInterface;

/**
 * Base of the app's screens: the message dialog at the bottom (retry or network settings), the
 * hooks that its buttons and the screen's web page call, the events of that page and its failed
 * loads.
 */
public abstract class BaseActivity extends Activity implements ActivityCallbacks, LoadStatusListener, CordovaInterface {
	/**
	 * The last dialog built. It stays null until showDialog runs, and dismissDialog reaches only
	 * this one.
	 */
	LoadingDialog dialog;

	/**
	 * Runs again what the screen last did (reload, resubmit); true when it did something.
	 */
	protected abstract boolean retry();

	/**
	 * Whether cancelling the screen's dialog closes the screen.
	 */
	protected boolean shouldFinishOnCancel() {
		return false;
	}

	public Activity getActivity() {
		return this;
	}

	/**
	 * The dialog's confirm button retries; its cancel button cancels the dialog.
	 */
	@Override
	public boolean handleBackAction(boolean retry) {
		// A retry returns what the screen's retry did. A cancel always returns false.
		if (retry)
			return retry();
		// Cancelling runs the cancel listener, which may close the screen.
		if (dialog != null && dialog.isShowing())
			dialog.cancel();
		return false;
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
	}

	/**
	 * An event of the screen's web page; a page title arrives as "onTitleReceived".
	 */
	public Object onEvent(String eventName, Object params) {
		if ("onTitleReceived".equals(eventName))
			onTitleChanged((String) params);
		return null;
	}

	/**
	 * The screen's web page as a Cordova host: its events go to onEvent, the links that it hands
	 * out to onStatusText.
	 */
	@Override
	public Activity c_() {
		return this;
	}

	@Override
	public Object a(String id, Object data) {
		return onEvent(id, data);
	}

	@Override
	public void b(String url) {
		onStatusText(url);
	}

	/**
	 * The screen's web page failed to load: without a network the dialog offers the settings,
	 * else a retry.
	 */
	@Override
	public void onLoadResult(NetworkError errorType, String url) {
		// Only NoNetwork offers the settings. Every other error type offers a retry.
		if (errorType == NetworkError.NoNetwork)
			showNetworkSettingsDialog(getString(R.string.connectError));
		else
			showRetryDialog(getString(R.string.connectError));
	}

	public void onStatusText(String text) {
	}

	protected void onTitleChanged(String title) {
	}

	private void showDialog(String msg, int mode) {
		dialog = new LoadingDialog(this, this, mode);
		// A tap outside the dialog cancels it, running the same listener as the cancel button.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setMessage(msg);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				// The screen closes on cancel only where the subclass asks for it.
				if (shouldFinishOnCancel())
					finish();
			}
		});
	}

	/**
	 * The message with a retry button.
	 */
	public void showRetryDialog(String msg) {
		// Mode 0 is the retry form and mode 1 the network settings form.
		showDialog(msg, 0);
	}

	/**
	 * The message with a button to the network settings.
	 */
	public void showNetworkSettingsDialog(String msg) {
		showDialog(msg, 1);
	}

	public void showConnectError(String msg) {
		// A connection error always offers the network settings, never a retry.
		showNetworkSettingsDialog(msg);
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
}
