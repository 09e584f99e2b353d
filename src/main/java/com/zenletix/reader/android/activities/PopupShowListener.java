/*
 * Click listener that creates the settings popup dialog on first use and keeps it on the activity
 * for reuse. It then shows the dialog with the view given at construction as its content.
 */
package com.zenletix.reader.android.activities;

import android.view.View;

import com.zenletix.reader.android.activity.view.UpdateDialog;

class PopupShowListener implements View.OnClickListener {
    final SettingActivity settingActivity;

    final View popupView;

    PopupShowListener(SettingActivity settingactivity, View view) {
        settingActivity = settingactivity;
        popupView = view;
    }

    @Override
    public void onClick(View v) {
        if (settingActivity.popupDialog == null) {
            settingActivity.popupDialog = new UpdateDialog(
                    settingActivity);
        }
        settingActivity.popupDialog.setContentView(popupView);
        settingActivity.popupDialog.show();
    }
}
