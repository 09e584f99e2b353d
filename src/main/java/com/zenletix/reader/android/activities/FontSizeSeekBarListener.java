/*
 * Maps the seek bar position to a font size one higher. While the user drags, the label shows the
 * live size, and the size is written to the font settings only on release.
 */
package com.zenletix.reader.android.activities;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

class FontSizeSeekBarListener implements
        OnSeekBarChangeListener {
    final SettingActivity activity;

    FontSizeSeekBarListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        if (fromUser) {
            seekBar.setProgress(progress);
            this.activity.fontSizeText
                    .setText(String.valueOf(1 + progress));
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress 2 is saved as size 3. Saving here rather than on each change writes the option
        // once per drag.
        this.activity.fontSettings.getFontSizeOption().setValue(seekBar.getProgress() + 1);
    }
}
