/*
 * Opens the login screen when clicked. The overdue activity is not finished, so it stays on the
 * back stack beneath the login screen.
 */
package com.zenletix.reader.android.activities;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class OverdueLoginClickListener implements OnClickListener {
    final OverdueAcitivty activity;

    OverdueLoginClickListener(OverdueAcitivty activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.activity, LoginActivity.class);
        this.activity.startActivity(intent);
    }
}
