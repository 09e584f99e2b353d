/*
 * Bottom-docked message dialog with confirm, cancel and open-settings buttons, each wired to a
 * listener that dismisses it and reports to ActivityCallbacks. The mode passed to the constructor,
 * and later to setMode, decides whether confirm or settings is visible; cancel is not touched by
 * the mode. showMessage sets the text and shows the dialog only when it is not already showing.
 */
package com.zenletix.reader.android.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zenletix.reader.android.R;

public class LoadingDialog extends Dialog {
	
	private View rootView;
	public Button confirmButton;
	public Button cancelButton;
    public Button settingsButton;


	/**
	 * The listener may be null; each of the three click listeners checks for that before calling
	 * it.
	 */
	public LoadingDialog(Context context, ActivityCallbacks listener, int mode) {
		super(context, R.style.MessageDialog);
		rootView = LayoutInflater.from(this.getContext()).inflate(R.layout.loading_dialog, null);
		this.setContentView(rootView);

		confirmButton = (Button) rootView.findViewById(R.id.confirm_buy_button);
		confirmButton.setOnClickListener(new ConfirmClickListener(this, listener));
		cancelButton = (Button) rootView.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new CancelClickListener(this, listener));
		settingsButton = (Button) rootView.findViewById(R.id.open_settings_button);
		settingsButton.setOnClickListener(new WifiSettingsClickListener(this, context, listener));

		this.setMode(mode);
	}
	
	// mode 0 shows the confirm button, any other mode the settings button
	public void setMode(int mode) {
		if(mode == 0) {
			confirmButton.setVisibility(View.VISIBLE);
			settingsButton.setVisibility(View.GONE);
		} else {
			confirmButton.setVisibility(View.GONE);
			settingsButton.setVisibility(View.VISIBLE);
		}
	}

    public void setMessage(String msg) {
        showMessage(msg);
    }

    public void showMessage(String msg) {
        // While the dialog is showing, a new message is ignored, so calling this again does not
        // replace the text already on screen.
        if(!isShowing()) {
			TextView messageView = (TextView) rootView.findViewById(R.id.messageView);
			messageView.setText(msg);
            show();
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            layoutParams.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(layoutParams);
        }
    }
}
