/*
 * Stores the auto-brightness checkbox state in the shared settings: checked writes -1 to the
 * brightness option and unchecked writes 1.
 */
package com.zenletix.reader.android.activities;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class AutoBrightnessCheckedListener implements OnCheckedChangeListener {
    final SettingActivity activity;

    AutoBrightnessCheckedListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton button,
                                 boolean isChecked) {
        // The reset listener also pairs -1 with a checked box, so these two values must stay in
        // step with it.
        if (!isChecked) {
            this.activity.appConfig.brightnessOption.setValue(1);
            return;
        }
        this.activity.appConfig.brightnessOption.setValue(-1);
    }
}
