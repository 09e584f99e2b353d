package com.zenletix.reader.android.activity.view;

import android.view.WindowManager;
import android.widget.SeekBar;

import com.zenletix.reader.library.ui.android.library.AndroidLibrary;

/**
 * The brightness bar sets the reader window's brightness (in percent) and keeps it.
 */
class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final ReaderMenuView view;

	BrightnessSeekBarListener(ReaderMenuView view) {
		this.view = view;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags change brightness, so progress set from code is not written back to the
		// option.
		if (fromUser) {
			// Never fully dark, so the screen stays readable.
			int percent = Math.max(5, progress);
			WindowManager.LayoutParams params = view.activity.getWindow().getAttributes();
			// Window brightness runs from 0 to 1: progress 40 gives 0.4, and progress 2 is raised
			// to 5, giving 0.05.
			params.screenBrightness = percent / 100f;
			view.activity.getWindow().setAttributes(params);
			AndroidLibrary.getInstance().brightnessOption.setValue(percent);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
