/*
 * Prompt whose views are built in its own constructor, while initContent is empty. It fills the
 * title and message from the arguments. Confirm reports true to the ConfirmCallback and dismisses.
 * Any other click reports false, dismisses and opens PasswordEditActivity.
 */
package com.zenletix.reader.android.views;

import com.zenletix.reader.android.R;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenletix.reader.android.activities.PasswordEditActivity;

public class PasswordPromptDialog extends BaseDialog implements
		View.OnClickListener {

	public Button confirmButton;
	public Button cancelButton;
	public TextView titleView;
	public TextView contentView;

	/**
	 * Optional. With no listener set, clicks still dismiss the dialog, and the non-confirm path
	 * still opens the editor.
	 */
	private ConfirmCallback listener;

	public void setListener(ConfirmCallback listener) {
		this.listener = listener;
	}

	public PasswordPromptDialog(Context context, String title, String content) {
		super(context, R.style.common_base_dialog);

		// Built after super returns, so the title and content arguments can be applied directly.
		// initContent has already run, and it is empty.
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.common_password_prompt_dialog,  null);
		this.setContentView(contentView);

		confirmButton = (Button) contentView
				.findViewById(R.id.confirm_dialog_btnA);
		cancelButton = (Button) contentView
				.findViewById(R.id.confirm_dialog_btnB);

		titleView = (TextView) contentView
				.findViewById(R.id.confirm_dialog_title);
		this.contentView = (TextView) contentView
				.findViewById(R.id.confirm_dialog_message);

		// 更新内容
		titleView.setText(title);
		this.contentView.setText(content);

		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		//对待对话框外部的任何点击无效.
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void initContent(Context context) {
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_dialog_btnA:
			if (listener != null) {
				listener.onConfirm(true);
			}
			this.dismiss();
			break;
		case R.id.confirm_dialog_btnB:
		// Cancel and any unmatched id share this path. The callback receives false, then the
		// password edit screen starts from the dialog's context.
		default:
			if (listener != null) {
				listener.onConfirm(false);
			}
			this.dismiss();
			//进入编辑密码的地方.
			Intent intent = new Intent(getContext() , PasswordEditActivity.class);
			getContext().startActivity(intent );
			break;
		}
	}
}
