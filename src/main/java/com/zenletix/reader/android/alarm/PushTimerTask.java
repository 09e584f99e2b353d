/*
 * Timer task for PushService. Each run, on the Timer thread, sets notify time to 1, which ends
 * scheduleTask's 30-second first-run case, then sends what 1 to the service's handler.
 */
package com.zenletix.reader.android.alarm;

import android.os.Message;

import com.zenletix.reader.library.ui.android.app.ReaderApplication;

import java.util.TimerTask;

 class PushTimerTask extends TimerTask {
	 final PushService service;

	PushTimerTask(PushService service){
			this.service= service;
	}
	 
		@Override
		public void run() {
		
			ReaderApplication.getAppLibrary()
			.setNotifyTime(1);
		
			Message msg = new Message();
			msg.what = 1;
			service.handler.sendMessage(msg);
	
		}
	}
