/*
 * Runs web view commands for the recharge activity on the handler's thread. Message 1 reloads the
 * page, message 2 loads the URL stored under the "URL" key of the message data, and other codes
 * are ignored.
 */
package com.zenletix.reader.android.activities;

import android.os.Handler;
import android.os.Message;

class RechargeHandler extends Handler {
    final RechargeActivity activity;

    RechargeHandler(RechargeActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.webView.reload();
                return;
            case 2:
                activity.webView.loadPage(msg.getData().getString("URL"));
                return;
        }
    }
}
