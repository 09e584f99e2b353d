package com.zenletix.reader.android.activity.view;

import android.app.Activity;
import android.content.Context;

import com.zenletix.reader.android.R;

/**
 * The loading dialog that a request shows while it waits: the loading layout with a message.
 */
public class ProgressDialog extends LoadingProgressDialog {

	public ProgressDialog(Context context) {
		super(context, R.style.ProgressDialogStyle);
	}

	public static ProgressDialog showDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		// Neither back nor a touch outside cancels it.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		// Shown before setContentView, so the loading layout is set on a dialog that is already
		// showing.
		dialog.show();
		dialog.setContentView(R.layout.loading_progress_dialog);
		dialog.setLoadingText(msg);
		return dialog;
	}

	public static ProgressDialog show(Context context, String msg) {
		return showDialog(context, msg);
	}

	public static ProgressDialog showLoading(Context context, String msg) {
		return showDialog(context, msg);
	}

	/**
	 * Lets back cancel the dialog, which then closes the activity.
	 */
	public void attachTo(Activity activity) {
		bindActivity(activity);
	}

	@Override
	public void setMessage(CharSequence msg) {
		// While the dialog shows, the text goes into the loading layout; before that, the base
		// message is set.
		if (isShowing())
			setLoadingText(String.valueOf(msg));
		else
			super.setMessage(msg);
	}
}
