package com.zenletix.reader.android.activities;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

/**
 * Copies the checkbox state into the night mode option.
 */
class SettingSwitchCheckedListener implements
		OnCheckedChangeListener {
	final SettingActivity activity;

	SettingSwitchCheckedListener(SettingActivity a) {
		this.activity = a;
	}

	public void onCheckedChanged(CompoundButton button, boolean flag) {

		if (!flag) {
            this.activity.appConfig.nightModeOption.setValue(false);
            return;
        }
        this.activity.appConfig.nightModeOption.setValue(true);
	}
}
