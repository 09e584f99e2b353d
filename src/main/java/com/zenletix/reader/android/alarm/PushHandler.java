package com.zenletix.reader.android.alarm;

import android.os.Handler;
import android.os.Message;

class PushHandler extends Handler {
	final PushService service;

	PushHandler(PushService paramPushService) {
		super();
		this.service = paramPushService;
	}

	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case 1:
			service.connect();
			break;
		}

	}
}
