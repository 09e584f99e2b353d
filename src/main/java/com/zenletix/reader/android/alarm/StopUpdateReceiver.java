/*
 * Broadcast receiver that calls stopUpdate on its UpdateService for any broadcast, without looking
 * at the intent.
 */
package com.zenletix.reader.android.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StopUpdateReceiver extends BroadcastReceiver {
    final UpdateService service;
    

    StopUpdateReceiver(UpdateService service) {
        this.service =  service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.stopUpdate();
    }
}
