/*
 * Reader exit prompt with a message, a recharge button and an exit button. The constructor calls
 * setup, which inflates the layout, sets the message and attaches the recharge and exit listeners.
 * The back key follows the same finish rule as the exit button.
 */
package com.zenletix.reader.android.views;

import com.zenletix.reader.android.R;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenletix.reader.library.ui.android.app.ReaderActivity;

public class ReaderExitDialog extends BaseDialog {
	
	
	public TextView messageView;
	public Button rechargeButton;
	public Button exitButton;
	
	/**
	 * Chooses between finish and finishIfNoBook for the back key. The same value goes to the exit
	 * button's listener.
	 */
	private boolean finishOnBack = false;
	
	private Context context;
	
	public ReaderExitDialog(Context context, String message, boolean finish) {
		super(context);
		this.context = context;
		setup(context, message, finish);
	}

	
	private void setup(Context context, String message, boolean finishOnBack) {
		View contentView = View.inflate(context, R.layout.common_reader_exit_dialog, null);
		
		this.setContentView(contentView);
		
		this.finishOnBack = finishOnBack;
		
		messageView = (TextView) contentView.findViewById(R.id.reader_exit_dialog_message);
		rechargeButton =  (Button)contentView.findViewById(R.id.reader_exit_dialog_recharge_button);
		exitButton = (Button)contentView.findViewById(R.id.reader_exit_dialog_exit_button);
		
		messageView.setText(message);
		rechargeButton.setOnClickListener(new RechargeClickListener(this, context));
		exitButton.setOnClickListener(new ExitReaderClickListener(this, finishOnBack, context));
	}


	/**
	 * Empty, because the views are built in setup after the superclass constructor has returned.
	 */
	@Override
	public void initContent(Context context) {
		
	}
	
	@Override
	public void onBackPressed() {
		// The context must be a ReaderActivity. The activity call happens before the dialog's own
		// back handling.
		if(finishOnBack ) {
			((ReaderActivity)context).finish();
		} else {
			((ReaderActivity)context).finishIfNoBook();
		}
		super.onBackPressed();
	}

}
