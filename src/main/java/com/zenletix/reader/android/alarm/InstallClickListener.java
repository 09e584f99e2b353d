/*
 * Update button of the optional-update dialog. By platform level and storage state, it either
 * opens the URL, starts a DownloadManager download or starts the in-app cache download, and then
 * it always closes the dialog. Unlike the forced path, it neither checks nor sets isDownloading.
 */
package com.zenletix.reader.android.alarm;

import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.zenletix.reader.R;
import com.zenletix.reader.reader.book.Advertise;

class InstallClickListener implements OnClickListener {
	InstallClickListener(UpdateManager updateManager, Advertise advertise) {
		this.owner = updateManager;
		this.advertise = advertise;
	}

	final UpdateManager owner;
	final Advertise advertise;

	@Override
	public void onClick(View view) {

		Uri uri = Uri
				.parse(this.advertise.getDownloadUrl());

		// 判断Android版本是否大于2.2
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			owner.openUrl(uri);
		} else {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// 如果SD卡存在
				owner.downloadApk(uri);

			} else {
				// 在SD卡不存在的情况下将APK下载到手机内存中
				Toast.makeText(
						owner.activity,
						owner.activity.getString(R.string.toast_system_not_support),
						Toast.LENGTH_SHORT).show();
				// Without mounted external storage, the toast is shown and the download still goes
				// ahead into the app cache directory.
				owner.startDownload(this.advertise
						.getDownloadUrl());
			}
		}
		owner.updateDialog.dismiss();
	}

}
