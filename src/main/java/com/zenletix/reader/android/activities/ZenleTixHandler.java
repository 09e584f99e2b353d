/*
 * Handles message 1 for the main activity by running a book check and an update check, then
 * posting a task that turns the refresh state on if any book has more chapters on the server than
 * on the device. Other messages are ignored.
 */
package com.zenletix.reader.android.activities;

import android.os.Handler;
import android.os.Message;

import com.zenletix.reader.android.alarm.BookChecker;
import com.zenletix.reader.android.alarm.UpdateChecker;

class ZenleTixHandler extends Handler {
    final ZenleTixActivity activity;

    ZenleTixHandler(ZenleTixActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                new BookChecker(activity.getApplicationContext()).check();
                new UpdateChecker(activity.getCurrentActivity()).checkUpdate();
                // Posting through the activity's handler runs the scan later on that handler's
                // thread instead of inside this message.
                activity.handler.post(new BookSyncCheckTask(this));
                return;
        }
    }
}
