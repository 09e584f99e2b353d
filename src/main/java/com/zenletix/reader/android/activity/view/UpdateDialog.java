package com.zenletix.reader.android.activity.view;

import android.app.Dialog;
import android.content.Context;

import com.zenletix.reader.android.R;

/**
 * A dialog whose content view its caller sets: the update prompt and the settings' pickers.
 */
public class UpdateDialog extends Dialog {

	public UpdateDialog(Context context) {
		// Without a theme, MyDialog is used; the caller must set the content view.
		this(context, R.style.MyDialog);
	}

	public UpdateDialog(Context context, int theme) {
		super(context, theme);
	}
}
