package com.zenletix.reader.android.activity.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.zenletix.reader.android.R;

/**
 * The choices for one bookmark of the list: open it or delete it. The list sets what each button
 * does.
 */
public class OptionsDialog extends Dialog {
	/**
	 * Public so the list can set each button's click handler; showOptions only shows the dialog.
	 */
	public final Button openButton;
	public final Button deleteButton;

	public OptionsDialog(Activity activity) {
		super(activity, R.style.MessageDialog);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.bookmark_context_menu, null);
		setContentView(view);
		// A touch outside cancels this dialog.
		setCanceledOnTouchOutside(true);
		openButton = (Button) view.findViewById(R.id.btn_goto_page);
		deleteButton = (Button) view.findViewById(R.id.btn_delete_bookmark);
	}

	public void showOptions() {
		show();
	}
}
