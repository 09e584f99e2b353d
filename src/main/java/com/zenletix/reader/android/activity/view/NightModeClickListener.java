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

	NightModeClickListener(ReaderMenuView paramReaderMenuView,
			ReaderPresenter paramReaderPresenter) {
		view = paramReaderMenuView;
		engine = paramReaderPresenter;
	}

	@Override
	public void onClick(View paramView) {
		if (paramView.isSelected()) {
			paramView.setSelected(false);
			ReaderPresenter localReaderPresenter1 = this.engine;
			// Leaving night mode runs the action named by the saved day theme option rather than a
			// fixed name.
			String str1 = this.engine.readerSettings.dayThemeOption.getValue();
			Object[] arrayOfObject1 = new Object[0];
			localReaderPresenter1.runAction(str1, arrayOfObject1);
		} else {
			paramView.setSelected(true);
			ReaderPresenter localReaderPresenter3 = this.engine;
			String str2 = "nightMode";
			Object[] arrayOfObject2 = new Object[0];
			localReaderPresenter3.runAction(str2, arrayOfObject2);
		}
	}
}
