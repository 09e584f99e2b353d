/*
 * Dialog exposing two buttons from the two-button layout, found by initContent when BaseDialog's
 * constructor runs. Its only constructor is protected, so only subclasses or code in this package
 * can create it.
 */
package com.zenletix.reader.android.views;

import com.zenletix.reader.android.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

public class TwoButtonDialog extends BaseDialog {
	
	
	public Button firstButton;
	public Button secondButton;
	

	@Override
	public void initContent(Context context) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.two_button_dialog, null);
		this.setContentView(contentView);
		
		firstButton = (Button) contentView.findViewById(R.id.two_button_dialog_btnA);
		secondButton =  (Button)contentView.findViewById(R.id.two_button_dialog_btnB);
		
		
	}

	protected TwoButtonDialog() {
		super(null);
	}

}
