/*
 * Two-button message dialog built from the confirm layout. initContent, run by BaseDialog's
 * constructor, finds two buttons and a message view and exposes them as public fields.
 */
package com.zenletix.reader.android.views;

import com.zenletix.reader.android.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 公用的确认Dialog
 */
public class ConfirmTextDialog extends BaseDialog {

	public ConfirmTextDialog(Context context) {
		super(context, R.style.common_base_dialog);
	}

	/**
	 * No listeners are attached here, so callers supply the button text and behaviour.
	 */
	public Button firstButton;
	public Button secondButton;
	public TextView messageView;

	@Override
	public void initContent(Context context) {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.common_confirm_dialog, null);
		this.setContentView(contentView);

		firstButton = (Button) contentView
				.findViewById(R.id.bookshelf_clear);
		secondButton = (Button) contentView
				.findViewById(R.id.bookshelf_cancelclear);
		messageView = (TextView) contentView
				.findViewById(R.id.bookshelf_clearcache_title);

	}

}
