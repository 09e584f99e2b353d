/*
 * Maps the tap checkbox to the tap mode option: checked selects byTapAndFlick and unchecked
 * selects byFlick. byFlick is also the value the settings reset restores with the box unchecked.
 */
package com.zenletix.reader.android.activities;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.zenletix.reader.reader.settings.TapMode;

class TapFlickCheckedListener implements OnCheckedChangeListener {
    final SettingActivity activity;

    TapFlickCheckedListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            this.activity.navigationSettings.tapMode
                    .setValue(TapMode.byTapAndFlick);
            return;
        } else {
            this.activity.navigationSettings.tapMode
                    .setValue(TapMode.byFlick);
        }
    }
}
