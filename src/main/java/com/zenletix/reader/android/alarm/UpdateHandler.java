/*
 * Main-thread handler for UpdateService: what 1, posted by UpdateTimerTask, runs checkBooks; other
 * values are ignored.
 */
package com.zenletix.reader.android.alarm;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler{
	final UpdateService service;
	UpdateHandler(UpdateService service){
		this.service= service;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			//创建一个bookChecker类来负责
			service.checkBooks();
			break;
		default:
			break;
		}
	} 
}
