/*
 * Copies the night-mode checkbox state straight into the shared night-mode option: checked stores
 * true and unchecked stores false. The reset listener sets this option and the box together.
 */
package com.zenletix.reader.android.activities;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class NightModeCheckedListener implements
		OnCheckedChangeListener {
	final SettingActivity activity;

	NightModeCheckedListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton button, boolean isChecked) {

		if (!isChecked) {
            this.activity.appConfig.nightModeOption.setValue(false);
            return;
        }
        this.activity.appConfig.nightModeOption.setValue(true);
	}
}
