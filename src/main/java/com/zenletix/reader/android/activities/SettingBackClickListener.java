/*
 * Back button on the settings screen; it delegates to the activity's own back handling and does
 * not call finish itself.
 */
package com.zenletix.reader.android.activities;

import android.view.View;

class SettingBackClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingBackClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
