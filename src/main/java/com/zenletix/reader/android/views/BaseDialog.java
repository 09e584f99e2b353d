/*
 * Base for the app's dialogs. Both constructors apply a theme and then call the subclass's
 * initContent, so a subclass builds its views before its own constructor body or field
 * initializers run.
 */
package com.zenletix.reader.android.views;

import com.zenletix.reader.android.R;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;

public abstract class BaseDialog extends Dialog {
	WindowManager.LayoutParams layoutParams;
	public BaseDialog(Context context, int theme) {
		super(context, theme);
		initContent(context);
	}
	
	/**
	 * The dialog must be shown first, because the window attributes are then read and changed to
	 * pin it to the bottom at full screen width.
	 */
	public void showFullWidth(){
		show();

		layoutParams = getWindow().getAttributes();

		layoutParams.gravity = Gravity.CENTER|Gravity.BOTTOM;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;//设置为全屏宽度.
		getWindow().setAttributes(layoutParams);
	}

	public abstract void initContent(Context context);
	
	public BaseDialog(Context context) {
		super(context,R.style.common_base_dialog);
		initContent(context);
	}
}
