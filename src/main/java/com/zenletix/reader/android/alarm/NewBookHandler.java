/*
 * Handler owned by BookChecker. On message what 1, sent by ResultApplier when returned books are
 * already stored, it broadcasts the new-book action through the checker's context; other values
 * are ignored.
 */
package com.zenletix.reader.android.alarm;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class NewBookHandler extends Handler {
	final BookChecker checker;

	NewBookHandler(BookChecker checker) {
		this.checker = checker;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Intent toastIntent = new Intent();
			toastIntent.setAction("duoquyuedu.action.hasNewBook");

			checker.context.sendBroadcast(toastIntent);
		}
	}
}
