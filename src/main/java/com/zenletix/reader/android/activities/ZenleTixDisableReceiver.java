package com.zenletix.reader.android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that turns the main activity's refresh indicator off.
 */
class ZenleTixDisableReceiver extends BroadcastReceiver {
	 final ZenleTixActivity activity;

	 ZenleTixDisableReceiver(ZenleTixActivity a) {
        this.activity = a;
    }

    public void onReceive(Context paramContext, Intent paramIntent) {
        this.activity.setRefreshState(false);
    }
}
