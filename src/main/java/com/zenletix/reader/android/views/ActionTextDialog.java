/*
 * Builds a reusable two-button message dialog. BaseDialog's constructor calls initContent, which
 * inflates the common action layout and exposes its two buttons and message view as public fields
 * for callers to label and wire.
 */
package com.zenletix.reader.android.views;

import com.zenletix.reader.android.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 公用的动作Dialog
 */
public class ActionTextDialog extends BaseDialog {

	public ActionTextDialog(Context context) {
		super(context, R.style.common_base_dialog);

	}

	/**
	 * Set while the constructor runs. No click listeners are attached here, so callers add their
	 * own.
	 */
	public Button firstButton;
	public Button secondButton;
	public TextView messageView;

	@Override
	public void initContent(Context context) {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.common_action_dialog, null);
		this.setContentView(contentView);

		firstButton = (Button) contentView
				.findViewById(R.id.bookshelf_delete);
		secondButton = (Button) contentView
				.findViewById(R.id.bookshelf_cancel);
		messageView = (TextView) contentView
				.findViewById(R.id.bookshelf_delete_title);
	}
}
