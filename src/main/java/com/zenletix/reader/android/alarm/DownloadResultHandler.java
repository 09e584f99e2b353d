/*
 * Handles download outcomes on the looper thread of the handler. Both success codes unregister the
 * completion receiver when a registration was recorded, clear isDownloading and start the
 * installer. Error codes only show a failure toast and clear the flag.
 */
package com.zenletix.reader.android.alarm;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zenletix.reader.R;

class DownloadResultHandler extends Handler {
	DownloadResultHandler(UpdateManager updateManager) {
		this.owner = updateManager;
	}

	final UpdateManager owner;

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case UpdateManager.MSG_DOWNLOAD_SUCCESS:
			if (owner.downloadRegistration != null) {
				owner.activity.unregisterReceiver(owner.downloadReceiver);
			}
			owner.isDownloading = false;
			// Type 1 installs the DownloadManager file in the Download directory. Type 2 below
			// installs the file assembled in the cache directory.
			owner.installApk(1);
			break;
		case UpdateManager.MSG_ALL_THREADS_DONE:

			if (owner.downloadRegistration != null) {
				owner.activity.unregisterReceiver(owner.downloadReceiver);
			}
			owner.isDownloading = false;
			owner.installApk(2);
			break;
		case UpdateManager.MSG_NETWORK_ERROR:
		case UpdateManager.MSG_DOWNLOAD_FAILED:
			Toast.makeText(owner.activity, owner.activity.getString(R.string.toast_download_is_fail),
					Toast.LENGTH_SHORT).show();
			owner.isDownloading = false;
			break;
		}
	}
}
