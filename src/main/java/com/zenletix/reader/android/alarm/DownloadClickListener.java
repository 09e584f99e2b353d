/*
 * Starts the update download from the forced-update dialog, which stays open while it runs. It
 * shows a downloading status, gives the button a disabled background, and picks one of three
 * routes from the platform level and the storage state. The owner's shared isDownloading flag
 * makes later taps show a wait toast until the result handler clears it.
 */
package com.zenletix.reader.android.alarm;

import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zenletix.reader.R;
import com.zenletix.reader.reader.book.Advertise;

class DownloadClickListener implements OnClickListener {
	DownloadClickListener(UpdateManager updateManager, TextView statusView,
			Button actionButton, Advertise advertise) {
		this.owner = updateManager;
		this.statusView = statusView;
		this.actionButton = actionButton;
		this.advertise = advertise;
	}

	final UpdateManager owner;
	final TextView statusView;
	final Button actionButton;
	final Advertise advertise;

	@Override
	public void onClick(View view) {
		// Guards against a second start. Each branch below sets the flag only after it has handed
		// the download off.
		if (!owner.isDownloading) {
			this.statusView.setText(owner.activity.getString(R.string.stream_state_downloading));
			this.actionButton.setBackgroundResource(R.drawable.button_disable);

			Uri uri = Uri.parse(this.advertise.getDownloadUrl());

			// 判断Android版本是否大于2.2
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
				owner.openUrl(uri);
				owner.isDownloading = true;
			} else {
				// The DownloadManager route needs mounted external storage. Without it, the
				// multi-threaded download into the app cache directory is used instead.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// 如果SD卡存在
					owner.downloadApk(uri);
					owner.isDownloading = true;
				} else {
					// 在SD卡不存在的情况下将APK下载到手机内存中
					owner.startDownload(this.advertise.getDownloadUrl());

					owner.isDownloading = true;
				}
			}
		} else {
			Toast.makeText(owner.activity,
					owner.activity.getString(R.string.toast_downloading_wait),
					Toast.LENGTH_SHORT).show();
		}
	}

}
