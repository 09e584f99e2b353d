/*
 * Rebinds both volume keys in the activity's key bindings whenever the volume-key checkbox
 * changes.
 */
package com.zenletix.reader.android.activities;

import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

/**
 * Checked binds the volume keys to scrolling; unchecked binds them to "none".
 */
class VolumeKeyCheckedListener implements OnCheckedChangeListener {
    final SettingActivity activity;

    VolumeKeyCheckedListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Volume down maps to scrolling forward and volume up to scrolling backward, the same pair
        // the settings reset restores. The false argument is the same for both keys in both
        // branches.
        if (isChecked) {
            this.activity.keyBindings.bindKey(KeyEvent.KEYCODE_VOLUME_DOWN, false,
                    "volumeKeyScrollForward");
            this.activity.keyBindings.bindKey(KeyEvent.KEYCODE_VOLUME_UP, false,
                    "volumeKeyScrollBackward");
        } else {
            this.activity.keyBindings.bindKey(KeyEvent.KEYCODE_VOLUME_DOWN, false,
                    "none");
            this.activity.keyBindings.bindKey(KeyEvent.KEYCODE_VOLUME_UP, false,
                    "none");
        }
    }
}
