/*
 * Reacts to the system download-complete broadcast. It logs the broadcast's id, which defaults to
 * 0 when absent, then asks the owner to check the download whose id is stored in app settings
 * rather than the broadcast's id.
 */
package com.zenletix.reader.android.alarm;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenletix.reader.android.util.DebugLog;

class DownloadCompleteReceiver extends BroadcastReceiver {

	final UpdateManager owner;

	DownloadCompleteReceiver(UpdateManager updateManager) {
		this.owner = updateManager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
		DebugLog.error("intent", downloadId + "");
		owner.queryDownloadStatus();

	}

}
