/*
 * Toggles night mode based on the button's selected state. A selected button is cleared and the
 * configured day theme action is run; otherwise the button is selected and the "nightMode" action
 * is run.
 */
package com.zenletix.reader.android.activity.view;

import android.view.View;

import com.zenletix.reader.reader.ReaderPresenter;

class NightModeClickListener implements View.OnClickListener {
	final ReaderMenuView view;
	final ReaderPresenter engine;

	NightModeClickListener(ReaderMenuView menu,
			ReaderPresenter presenter) {
		view = menu;
		engine = presenter;
	}

	@Override
	public void onClick(View clicked) {
		if (clicked.isSelected()) {
			clicked.setSelected(false);
			this.engine.runAction(this.engine.readerSettings.dayThemeOption.getValue(), new Object[0]);
		} else {
			clicked.setSelected(true);
			this.engine.runAction("nightMode", new Object[0]);
		}
	}
}
