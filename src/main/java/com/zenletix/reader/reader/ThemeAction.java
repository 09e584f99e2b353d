package com.zenletix.reader.reader;

import com.zenletix.reader.library.core.application.BaseApplication;

/**
 * Shows the pages in one of the reader's themes and keeps it as the chosen one.
 */
class ThemeAction extends BaseApplication.Action {
	final ReaderPresenter presenter;
	final String themeName;

	ThemeAction(ReaderPresenter presenter, String themeName) {
		this.presenter = presenter;
		this.themeName = themeName;
	}

	@Override
	public boolean isEnabled() {
		// Disabled for the theme already chosen, so choosing it again is not offered.
		return !themeName.equals(presenter.readerSettings.themeOption.getValue());
	}

	@Override
	protected void run(Object... params) {
		presenter.readerSettings.themeOption.setValue(themeName);
		// Relayout after the option is set, so the pages are built in the new theme.
		presenter.relayout();
	}
}
