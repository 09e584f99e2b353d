/*
 * Timer task that clears the activity's exitPending flag when its delay elapses. It runs on the
 * timer's thread, not the UI thread.
 */
package com.zenletix.reader.android.activities;

import java.util.TimerTask;

class ResetFlagTask extends TimerTask {

	final ZenleTixActivity activity;
	ResetFlagTask(ZenleTixActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.exitPending = false;
    }
}
