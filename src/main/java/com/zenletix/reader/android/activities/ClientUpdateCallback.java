/*
 * Handles the parsed update-check response for the settings screen. It stores the tab infos and
 * goto targets in the library, then reports the result to the activity's update checker if one is
 * set. When there is no update message at all, it shows a toast.
 */
package com.zenletix.reader.android.activities;

import android.text.TextUtils;
import android.widget.Toast;

import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.parser.BaseResponse;
import com.zenletix.reader.library.ui.android.parser.CheckUpdateResponse;
import com.zenletix.reader.library.ui.android.parser.ParseCallback;
import com.zenletix.reader.reader.book.Advertise;

public class ClientUpdateCallback extends ParseCallback {
	public ClientUpdateCallback(ClientSettingActivity activity) {
		this.activity = activity;
	}

	final ClientSettingActivity activity;

	@Override
	public void onResponse(BaseResponse res) {
		handleUpdateInfo((CheckUpdateResponse) res);

	}

	public void handleUpdateInfo(CheckUpdateResponse res) {
		Advertise updateMessage = res.getUpdateMessage();
		// An update counts only when a message exists and has a non-empty link. A message with an
		// empty link reports false but still suppresses the toast below.
		boolean hasUpdate = (updateMessage != null) && (!TextUtils.isEmpty(updateMessage.getLink()));
		ReaderApplication.getAppLibrary().setTabInfos(res.getTabinfos());
		ReaderApplication.getAppLibrary().setShelfGoto(res.getShelfGoto());
		ReaderApplication.getAppLibrary().setDefaultGoto(res.getDefaultGoto());
		if (this.activity.updateChecker != null)
			this.activity.updateChecker.onResult(hasUpdate, updateMessage);
		if (updateMessage == null) {
			// The toast is created once and kept on the activity, so repeated checks reuse it.
			if (this.activity.toast == null)
				this.activity.toast = Toast.makeText(activity.getApplicationContext(), "当前为最新版本呦 ^-^",
						Toast.LENGTH_SHORT);
			this.activity.toast.show();
		}
	}
}
