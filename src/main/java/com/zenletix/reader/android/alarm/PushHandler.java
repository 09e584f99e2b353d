/*
 * Dispatches messages to the push service: a what value of 1 calls connect, and every other value
 * is ignored.
 */
package com.zenletix.reader.android.alarm;

import android.os.Handler;
import android.os.Message;

class PushHandler extends Handler {
	final PushService service;

	PushHandler(PushService service) {
		super();
		this.service = service;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			service.connect();
			break;
		}

	}
}
