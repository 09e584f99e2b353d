package com.zenletix.reader.android.activity.view;

import android.view.View;

import com.zenletix.reader.reader.ReaderPresenter;

/**
 * Toggles between night mode and the stored day theme, using the view's selected state as the
 * current mode.
 */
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
			ReaderPresenter presenter = this.engine;
			// Leaving night mode runs the action named by the saved day theme option rather than a
			// fixed name.
			String dayTheme = this.engine.chapterSettings.dayThemeOption.getValue();
			Object[] noArgs = new Object[0];
			presenter.runAction(dayTheme, noArgs);
		} else {
			clicked.setSelected(true);
			ReaderPresenter presenter = this.engine;
			String nightTheme = "nightMode";
			Object[] noArgs = new Object[0];
			presenter.runAction(nightTheme, noArgs);
		}
	}
}
