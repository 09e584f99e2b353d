package com.zenletix.reader.android.activity.view;

import android.view.View;
import android.widget.ImageButton;

import com.zenletix.reader.android.activities.SettingActivity;
import com.zenletix.reader.reader.ReaderPresenter;

/**
 * Dispatches the menu's bottom tabs by view id; each panel tab toggles its panel and hides the
 * others.
 */
class MenuClickListener implements View.OnClickListener {
	final ReaderMenuView view;
	final ReaderPresenter engine;

	MenuClickListener(ReaderMenuView paramReaderMenuView,
			ReaderPresenter paramReaderPresenter) {
		view = paramReaderMenuView;
		engine = paramReaderPresenter;
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case 2131165468:
			// When content failed to load, the toast is shown and the menu closed instead of
			// opening the panel.
			if (this.view.showErrorToast("内容获取失败，无法调节亮度")) {
				this.view.hideMenu();
				break;
			}
			if (this.view.fontPanel.isShown()) {
				this.view.fontPanel.setVisibility(8);
			} else {
				ImageButton localImageButton = (ImageButton) this.view
						.findViewById(2131165463);
				// The theme name is refreshed before updating the night-mode button so it reflects
				// the current theme.
				this.view.themeName = this.engine.readerSettings.themeOption.getValue();
				this.view.updateNightModeButton(localImageButton);
				this.view.fontPanel.setVisibility(0);
			}
			// Runs on both open and close, so the tab's selection state and the other panels stay
			// consistent.
			this.view.deselectStylesExcept(2131165468);
			int i = this.view.fontPanel.getId();
			this.view.hidePanelsExcept(i);
			break;
		case 2131165469:
			if (this.view.showErrorToast("内容获取失败，无法设置字体")) {
				this.view.hideMenu();
				break;
			}
			if (this.view.themePanel.isShown()) {
				this.view.themePanel.setVisibility(8);
			} else {
				this.view.selectTheme(this.engine);
				this.view.themePanel.setVisibility(0);
			}
			this.view.deselectStylesExcept(2131165469);
			int j = this.view.themePanel.getId();
			this.view.hidePanelsExcept(j);
			break;
		case 2131165470:
			if (this.view.showErrorToast("内容获取失败，无法使用进度")) {
				this.view.hideMenu();
				break;
			}
			if (this.view.chapterPanel.isShown()) {
				this.view.chapterPanel.setVisibility(8);
			} else {
				this.view.chapterPanel.setVisibility(0);
				// Refreshed after becoming visible so the seek bar shows the current position.
				this.view.refreshSeekBar();
			}
			this.view.deselectStylesExcept(2131165470);
			int k = this.view.chapterPanel.getId();
			this.view.hidePanelsExcept(k);
			break;
		// Any other id, including the settings tab, opens the settings screen.
		default:
			if (this.view.showErrorToast("内容获取失败，无法使用设置")) {
				this.view.hideMenu();
			} else {
				this.view.deselectStylesExcept(2131165471);
				Class localClass = SettingActivity.class;
				ReaderMenuView localReaderMenuView = this.view;
				localReaderMenuView.startActivityWithTransition(localClass, null,
						2130968590);
				this.view.hideMenu();
			}
			break;
		}
	}
}
