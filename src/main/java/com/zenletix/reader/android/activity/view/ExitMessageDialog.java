/*
 * Shows a full-width message dialog at the bottom of the screen that an outside touch cannot
 * dismiss. Pressing back closes the dialog and finishes the activity it was built with, and its
 * button's clicks go to an ExitMessageClickListener.
 */
package com.zenletix.reader.android.activity.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zenletix.reader.library.ui.android.R;

public class ExitMessageDialog extends Dialog {
	private Activity activity;
	private View layout;
	

	public ExitMessageDialog(Activity activity) {
		super(activity, R.style.dialog2);
		this.activity = activity;

		layout = LayoutInflater.from(getContext()).inflate(R.layout.view_loading_dialog2, null);

		setContentView(layout);
		setCanceledOnTouchOutside(false);
		Button button = (Button) layout.findViewById(R.id.loading_dialog2_button);
		button.setOnClickListener(new ExitMessageClickListener(this, activity));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Finishing the host activity here makes back act as an exit, not just a dismissal.
		activity.finish();
	}

	public void showMessage(String s) {
		// A call made while the dialog is showing is ignored, so the first message stays on
		// screen. Gravity and width are applied to the window each time the dialog is shown.
		if (!isShowing()) {
			((TextView) layout.findViewById(R.id.loading_dialog2_msg)).setText(s);
			show();
			WindowManager.LayoutParams p = getWindow().getAttributes();
			p.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			p.width = WindowManager.LayoutParams.FILL_PARENT;
			getWindow().setAttributes(p);
		}
	}
}
