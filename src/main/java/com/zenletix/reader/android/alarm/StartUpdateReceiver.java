/*
 * Broadcast receiver that starts the service's timer unless a timer or task already exists. Before
 * starting, a "UID" long extra other than -1 is passed to clearUid in the settings.
 */
package com.zenletix.reader.android.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenletix.reader.library.ui.android.app.ReaderApplication;

class StartUpdateReceiver extends BroadcastReceiver {
	final UpdateService service;
	
	StartUpdateReceiver(UpdateService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (service.timer != null || service.task != null)
			return;
		
		long pushTime = intent.getLongExtra("UID", -1);
		if(pushTime != -1)
			ReaderApplication.getSettings().clearUid(pushTime);
		
		service.startTimer();
	}

}
