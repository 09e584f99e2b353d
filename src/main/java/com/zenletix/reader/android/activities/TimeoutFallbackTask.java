/*
 * Timer task that leaves the splash screen on a timeout, running on the Timer's own thread. It
 * opens the activity named by the advertise, or the bookshelf if that throws (including for a null
 * advertise). It then finishes the splash screen.
 */
package com.zenletix.reader.android.activities;

import com.zenletix.reader.android.util.DebugLog;
import com.zenletix.reader.reader.book.Advertise;

import java.util.TimerTask;

class TimeoutFallbackTask extends TimerTask {
    final SplashActivity splashActivity;

    final Advertise advertise;

    TimeoutFallbackTask(SplashActivity splashactivity, Advertise advertise) {
        splashActivity = splashactivity;
        this.advertise = advertise;
    }

    @Override
    public void run() {
        try {
            this.splashActivity.openActivity(advertise.getActivityName(), advertise.getActivityParams());
        } catch (Exception e) {
            this.splashActivity.openActivity(
                "com.zenletix.reader.android.activities.BookshelfActivity",
                null);
        }
        DebugLog.info("执行timeOutToNewActivity1111");
        this.splashActivity.finish();
    }
}
