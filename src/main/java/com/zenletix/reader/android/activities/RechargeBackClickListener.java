/*
 * Back button for the recharge web page. It goes back through web history first, and finishes the
 * activity only when none remains. If exit listening is enabled, it then broadcasts an intent
 * whose action is the package name plus a fixed suffix and which carries the recharge state flag.
 */
package com.zenletix.reader.android.activities;

import android.content.Intent;
import android.view.View;

import com.zenletix.reader.library.ui.android.util.IntentExtras;

class RechargeBackClickListener implements View.OnClickListener {
    final RechargeActivity activity;

    RechargeBackClickListener(RechargeActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (activity.webView.getWebView().canGoBack()) {
            activity.webView.getWebView().goBack();
            return;
        } else {
            activity.finish();
            if (activity.exitListenerEnabled) {
                Intent intent = new Intent(activity.getPackageName()
                        + ".RechargeExitListenerReceiver");
                IntentExtras.putRechargeState(intent, activity.exitListenerEnabled);
                activity.sendBroadcast(intent);
            }
        }
    }
}
