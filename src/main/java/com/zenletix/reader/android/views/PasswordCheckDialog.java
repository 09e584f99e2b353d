/*
 * Uses the shared confirm layout. initContent, run from BaseDialog's constructor, finds the
 * buttons and message view and sends their clicks to onClick. Cancel only dismisses.
 */
package com.zenletix.reader.android.views;

import com.zenletix.reader.android.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * On confirm, closes itself and opens a full-width download dialog for the apk address.
 */
public class PasswordCheckDialog extends BaseDialog implements View.OnClickListener{

	private String apkUrl;
	
	public PasswordCheckDialog(Context context, String apkUrl){
		super(context,R.style.common_base_dialog);
		// Assigned after initContent has already run, so the address is available only from this
		// point on.
		this.apkUrl = apkUrl;
	}
	
	public Button confirmButton;
	public Button cancelButton;
	public TextView messageView;
	/**
	 * Assigned in initContent while the superclass constructor runs. It keeps that value because
	 * the field has no initializer.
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
			ApkDownloadDialog applicationDownloadingDialog = new ApkDownloadDialog(context, apkUrl);
			// An outside tap does not cancel the download dialog. showFullWidth shows it pinned to
			// the bottom at full width.
			applicationDownloadingDialog.setCanceledOnTouchOutside(false);
			applicationDownloadingDialog.showFullWidth();
			break;
		case R.id.action_dialog_btnB:
			this.dismiss();
			break;
		default:
			break;
		}
	}
}
