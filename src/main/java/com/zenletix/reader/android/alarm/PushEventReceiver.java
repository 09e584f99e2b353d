package com.zenletix.reader.android.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * An event for the push service starts its polling task again.
 */
class PushEventReceiver extends BroadcastReceiver {
	final PushService service;

	PushEventReceiver(PushService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any broadcast restarts the task; the intent and its extras are not read.
		service.restartTask();
	}
}
