/*
 * Receiver that PushService registers for its custom action; each matching broadcast cancels and
 * reschedules the push timer through restartTask.
 */
package com.zenletix.reader.android.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PushActionReceiver extends BroadcastReceiver{
	final PushService service;

	PushActionReceiver(PushService service) {
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		service.restartTask();
	}
}
