/*
 * Exit-button handler for ReaderExitDialog. Depending on the flag, it calls finish or
 * finishIfNoBook on the context, then dismisses the dialog.
 */
package com.zenletix.reader.android.views;

import android.content.Context;
import android.view.View;

import com.zenletix.reader.library.ui.android.app.ReaderActivity;

class ExitReaderClickListener implements View.OnClickListener {
	final ReaderExitDialog dialog;
	final boolean finishReader;
	final Context context;

	ExitReaderClickListener(ReaderExitDialog dialog, boolean finishReader, Context context) {
		this.dialog = dialog;
		this.finishReader = finishReader;
		this.context = context;
	}

	public void onClick(View v) {
		// The context is cast, so it must be a ReaderActivity or the click throws
		// ClassCastException.
		if (finishReader) {
			((ReaderActivity) context).finish();
		} else {
			((ReaderActivity) context).finishIfNoBook();
		}
		dialog.dismiss();
	}
}
