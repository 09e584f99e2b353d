/*
 * Exit button of the forced-update dialog: it closes the dialog, shows an exit toast, finishes the
 * activity and terminates the process with System.exit.
 */
package com.zenletix.reader.android.alarm;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

class ExitClickListener implements OnClickListener {
	ExitClickListener(UpdateManager updateManager) {
		this.owner = updateManager;
	}

	final UpdateManager owner;

	@Override
	public void onClick(View view) {
		owner.updateDialog.dismiss();
		Toast.makeText(owner.activity, "退出应用", Toast.LENGTH_SHORT).show();
		owner.activity.finish();
		System.exit(0);
	}
}
