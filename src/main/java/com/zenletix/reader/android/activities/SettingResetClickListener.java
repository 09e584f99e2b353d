/*
 * Restores the reading settings to defaults: page turn, orientation, font size, night mode, volume
 * keys, brightness and tap mode. Each stored option is updated together with its matching control
 * so the screen and the settings agree, and a toast confirms the reset.
 */
package com.zenletix.reader.android.activities;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.zenletix.reader.android.R;
import com.zenletix.reader.library.core.config.ConfigManager;
import com.zenletix.reader.reader.settings.TapMode;

class SettingResetClickListener implements OnClickListener {
    final SettingActivity activity;

    SettingResetClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The drag mode is rebuilt by name from pageTurnModes[1] within the option's own enum
        // class, so that entry's text must equal a constant name or valueOf throws
        // IllegalArgumentException.
        this.activity.navigationSettings.dragMode
                .setValue(Enum.valueOf(
                        this.activity.navigationSettings.dragMode.getValue().getDeclaringClass(),
                        this.activity.pageTurnModes[1].toString()));

        this.activity.pageTurnText.setText(this.activity
                .getString(R.string.page_turn_default));

        ConfigManager.getInstance().getScreenConfig()
                .setOrientation(this.activity.orientationValues[0]);

        this.activity.orientationText
                .setText(this.activity.orientationNames[0]);
        // Font size 3 matches seek bar progress 2 because the font size listener stores progress
        // plus one.
        this.activity.fontSettings.getFontSizeOption().setValue(3);
        this.activity.fontSizeText.setText(String.valueOf(3));
        this.activity.fontSizeSeekBar.setProgress(2);
        this.activity.appConfig.nightModeOption.setValue(false);
        this.activity.nightModeCheckBox.setChecked(false);
        // Volume down and volume up are bound to forward and backward scrolling.
        this.activity.keyBindings.bindKey(KeyEvent.KEYCODE_VOLUME_DOWN, false,
                "volumeKeyScrollForward");
        this.activity.keyBindings.bindKey(KeyEvent.KEYCODE_VOLUME_UP, false,
                "volumeKeyScrollBackward");
        // setChecked fires a box's change listener when its state actually changes, which writes
        // the same value again.
        this.activity.volumeKeyCheckBox.setChecked(true);
        this.activity.appConfig.brightnessOption.setValue(-1);
        this.activity.autoBrightnessCheckBox.setChecked(true);
        // Flick-only tap mode pairs with an unchecked tap box, matching the tap listener's
        // mapping.
        this.activity.navigationSettings.tapMode.setValue(TapMode.byFlick);
        this.activity.tapFlickCheckBox.setChecked(false);
        Toast.makeText(this.activity, this.activity.getString(R.string.settings_reset_done), Toast.LENGTH_SHORT).show();
    }
}
