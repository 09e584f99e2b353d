/*
 * Service connection whose connect and disconnect callbacks do nothing, so binding through it
 * leaves the activity's state unchanged.
 */
package com.zenletix.reader.android.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class ZenleTixServiceConnection implements ServiceConnection {
    final ZenleTixActivity activity;

    ZenleTixServiceConnection(ZenleTixActivity activity) {
        this.activity = activity;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    public void onServiceDisconnected(ComponentName name) {
    }
}
