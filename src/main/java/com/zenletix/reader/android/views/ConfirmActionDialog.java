/*
 * Yes/no dialog. initContent inflates the confirm layout and sends both buttons' clicks to
 * onClick. Either button dismisses the dialog, and only the confirm button then forwards the click
 * to the listener given by setConfirmListener.
 */
package com.zenletix.reader.android.views;

import com.zenletix.reader.android.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ConfirmActionDialog extends BaseDialog implements View.OnClickListener{

	public ConfirmActionDialog(Context context){
		super(context,R.style.common_base_dialog);
	}
	
	public Button confirmButton;
	public Button cancelButton;
	public TextView messageView;
	private View.OnClickListener confirmListener;
	
	/**
	 * Assigned in initContent while the superclass constructor runs. It keeps that value because
	 * the field has no initializer to overwrite it.
	 */
	private Context context;
	@Override
	public void initContent(Context context){
		View contentView = LayoutInflater.from(context).inflate(R.layout.common_confirm_action_dialog, null);
		this.setContentView(contentView);
		
		this.context = context;
		
		confirmButton = (Button) contentView.findViewById(R.id.action_dialog_btnA);
		cancelButton = (Button) contentView.findViewById(R.id.action_dialog_btnB);
		messageView =  (TextView) contentView.findViewById(R.id.action_dialog_message);
		
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.action_dialog_btnA:
			this.dismiss();
			// The dialog is dismissed before the listener runs, so the listener acts with it
			// already closed. With no listener set, confirm only closes the dialog.
			if(confirmListener != null)
				confirmListener.onClick(v);
			break;
		case R.id.action_dialog_btnB:
			this.dismiss();
			break;
		default:
			break;
		}
	}
	
	public void setConfirmListener(View.OnClickListener listener){
		confirmListener = listener;
	}
}
