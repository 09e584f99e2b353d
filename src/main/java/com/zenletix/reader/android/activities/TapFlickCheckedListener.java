package com.zenletix.reader.android.activities;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import com.zenletix.reader.reader.view.ScrollingMode;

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
            this.activity.readerSettings.scrollingOption
                    .setValue(ScrollingMode.byTapAndFlick);
            return;
        } else {
            this.activity.readerSettings.scrollingOption
                    .setValue(ScrollingMode.byFlick);
        }
    }
}
