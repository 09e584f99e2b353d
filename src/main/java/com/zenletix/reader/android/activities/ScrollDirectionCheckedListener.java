package com.zenletix.reader.android.activities;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

/**
 * Checked sets brightness to -1, which the reset treats as automatic; unchecked sets a fixed value
 * of 1.
 */
class ScrollDirectionCheckedListener implements OnCheckedChangeListener {
    final SettingActivity activity;

    ScrollDirectionCheckedListener(SettingActivity paramSettingActivity) {
        this.activity = paramSettingActivity;
    }

    public void onCheckedChanged(CompoundButton paramCompoundButton,
                                 boolean paramBoolean) {
        if (!paramBoolean) {
            this.activity.appConfig.brightnessOption.setValue(1);
            return;
        }
        this.activity.appConfig.brightnessOption.setValue(-1);
    }
}
