package com.zenletix.reader.android.activities;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Back click uses the activity's own history when it has any, and otherwise opens the default
 * page.
 */
class PushNewPageClickListener implements OnClickListener {
    final PushNewPageActivity activity;

    PushNewPageClickListener(PushNewPageActivity paramPushNewPageActivity1) {
        this.activity = paramPushNewPageActivity1;
    }

    public void onClick(View paramView) {
        boolean bool = this.activity.canGoBack3();
        if (!bool) {
            this.activity.openDefaultPage();
            return;
        } else {
            this.activity.goBack3();
        }
    }
}
