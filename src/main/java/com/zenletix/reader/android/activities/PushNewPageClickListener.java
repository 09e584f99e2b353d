/*
 * Back button for the pushed web page: goes back in the page history when possible, and when there
 * is nothing to go back to, opens the activity's default page.
 */
package com.zenletix.reader.android.activities;

import android.view.View;
import android.view.View.OnClickListener;

class PushNewPageClickListener implements OnClickListener {
    final PushNewPageActivity activity;

    PushNewPageClickListener(PushNewPageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (!this.activity.canGoBack()) {
            this.activity.openDefaultPage();
            return;
        } else {
            this.activity.goBack();
        }
    }
}
