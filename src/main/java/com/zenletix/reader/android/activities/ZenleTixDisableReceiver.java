/*
 * Broadcast receiver that turns the activity's refresh state off on every intent it receives,
 * ignoring the intent's contents.
 */
package com.zenletix.reader.android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ZenleTixDisableReceiver extends BroadcastReceiver {
	 final ZenleTixActivity activity;

	 ZenleTixDisableReceiver(ZenleTixActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        this.activity.setRefreshState(false);
    }
}
