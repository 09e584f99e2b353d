package com.zenletix.reader.android.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binding callbacks for the main activity. Both are empty, so connect and disconnect events cause
 * no action.
 */
class ZenleTixServiceConnection implements ServiceConnection {
    final ZenleTixActivity activity;

    ZenleTixServiceConnection(ZenleTixActivity iactivity) {
        this.activity = iactivity;
    }

    public void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder) {
    }

    public void onServiceDisconnected(ComponentName paramComponentName) {
    }
}
