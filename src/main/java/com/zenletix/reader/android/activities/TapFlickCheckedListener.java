package com.zenletix.reader.android.activities;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.zenletix.reader.reader.settings.TapMode;

/**
 * Checked allows tap and flick to turn pages; unchecked allows flick only.
 */
class TapFlickCheckedListener implements OnCheckedChangeListener {
    final SettingActivity activity;

    TapFlickCheckedListener(SettingActivity paramSettingActivity) {
        this.activity = paramSettingActivity;
    }

    public void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
        if (paramBoolean) {
            this.activity.readerSettings.tapMode
                    .setValue(TapMode.byTapAndFlick);
            return;
        } else {
            this.activity.readerSettings.tapMode
                    .setValue(TapMode.byFlick);
        }
    }
}
