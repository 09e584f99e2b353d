package com.zenletix.reader.android.activities;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

/**
 * Checked binds the volume keys (25 down, 24 up) to scrolling; unchecked binds them to "none".
 */
class VolumeKeyCheckedListener implements OnCheckedChangeListener {
    final SettingActivity activity;

    VolumeKeyCheckedListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            this.activity.keyBindings.bindKey(25, false,
                    "volumeKeyScrollForward");
            this.activity.keyBindings.bindKey(24, false,
                    "volumeKeyScrollBackward");
        } else {
            this.activity.keyBindings.bindKey(25, false,
                    "none");
            this.activity.keyBindings.bindKey(24, false,
                    "none");
        }
    }
}
