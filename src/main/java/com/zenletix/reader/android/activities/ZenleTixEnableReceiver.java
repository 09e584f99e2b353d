/*
 * Broadcast receiver that turns the activity's refresh state on on every intent it receives,
 * ignoring the intent's contents.
 */
package com.zenletix.reader.android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ZenleTixEnableReceiver extends BroadcastReceiver {
    final ZenleTixActivity activity;

    ZenleTixEnableReceiver(ZenleTixActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        activity.setRefreshState(true);
    }
}
