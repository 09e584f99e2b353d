package com.zenletix.reader.android.alarm;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenletix.reader.R;

class UpdateHandler2 extends Handler {
	UpdateHandler2(UpdateManager paramUpdateManager) {
		this.owner = paramUpdateManager;
	}

	final UpdateManager owner;

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (owner.downloadRegistration != null) {
				owner.activity.unregisterReceiver(owner.downloadReceiver);
			}
			owner.isDownloading = false;
			owner.installApk(1);
			break;
		case 2:

			if (owner.downloadRegistration != null) {
				owner.activity.unregisterReceiver(owner.downloadReceiver);
			}
			owner.isDownloading = false;
			owner.installApk(2);
			break;
		case 3:
		case 5:
			Toast.makeText(owner.activity, owner.activity.getString(R.string.toast_download_is_fail),
					Toast.LENGTH_SHORT).show();
			owner.isDownloading = false;
			break;
		}
	}
}
