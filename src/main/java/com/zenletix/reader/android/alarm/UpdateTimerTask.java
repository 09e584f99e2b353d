/*
 * Timer task for UpdateService that only posts what 1 to the service's handler, so the check runs
 * on that handler's thread.
 */
package com.zenletix.reader.android.alarm;

import android.os.Message;

import java.util.TimerTask;

 class UpdateTimerTask extends TimerTask {
	 final UpdateService service;
	 UpdateTimerTask(UpdateService service){
			this.service= service;
	}
		@Override
		public void run() {
			Message msg = new Message();
			msg.what = 1;
			service.handler.sendMessage(msg);

		}
		
	}
