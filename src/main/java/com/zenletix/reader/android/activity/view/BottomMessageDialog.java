/*
 * Message dialog with a title and a message text view, shown pinned to the bottom of the screen at
 * full width; callers fill the public text views and then call showAtBottom.
 */
package com.zenletix.reader.android.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.zenletix.reader.android.R;

public class BottomMessageDialog extends Dialog {
	public TextView titleView;
	public TextView messageView;

	public BottomMessageDialog(Context context) {
		super(context, R.style.MessageDialog);
		setContentView(LayoutInflater.from(getContext()).inflate(R.layout.message_bottom_dialog, null));
		titleView = (TextView) findViewById(R.id.title);
		messageView = (TextView) findViewById(R.id.message);
	}
	
	public void showAtBottom() {
		// show() runs first, then gravity and MATCH_PARENT width are written back to the window
		// with setAttributes.
		show();
		android.view.WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		layoutParams.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(layoutParams);
	}
}
