/*
 * Dialog with a title and body text and no buttons of its own. BaseDialog's constructor runs
 * initContent, which inflates the layout and exposes both text views for callers to fill.
 */
package com.zenletix.reader.android.views;

import com.zenletix.reader.android.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class DoubleTextDialog extends BaseDialog {

	public TextView titleView;
	public TextView messageView;

	public DoubleTextDialog(Context context) {
		super(context, R.style.common_base_dialog);
	}

	@Override
	public void initContent(Context context) {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.common_double_text_dialog, null);
		this.setContentView(contentView);

		titleView = (TextView) contentView
				.findViewById(R.id.double_text_title_content);
		messageView = (TextView) contentView
				.findViewById(R.id.double_text_body_content);

	}
}
