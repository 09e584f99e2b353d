/*
 * Dispatches clicks on the reading menu's bottom buttons. The style, font and catalog buttons each
 * toggle one panel, and any other id opens the settings screen. Every branch first calls
 * showErrorToast, and when it returns true the menu is hidden instead. After a toggle, only the
 * clicked button stays selected and the other panels are hidden.
 */
package com.zenletix.reader.android.activity.view;

import android.view.View;
import android.widget.ImageButton;

import com.zenletix.reader.android.R;
import com.zenletix.reader.android.activities.SettingActivity;
import com.zenletix.reader.reader.ReaderPresenter;

class MenuClickListener implements View.OnClickListener {
	final ReaderMenuView view;
	final ReaderPresenter engine;

	MenuClickListener(ReaderMenuView menu,
			ReaderPresenter presenter) {
		view = menu;
		engine = presenter;
	}

	@Override
	public void onClick(View clicked) {
		switch (clicked.getId()) {
		case R.id.read_style:
			if (this.view.showErrorToast("内容获取失败，无法调节亮度")) {
				this.view.hideMenu();
				break;
			}
			if (this.view.fontPanel.isShown()) {
				this.view.fontPanel.setVisibility(View.GONE);
			} else {
				// Before the panel is shown, themeName is refreshed from the settings so that
				// updateNightModeButton matches the current theme.
				ImageButton nightModeButton = (ImageButton) this.view
						.findViewById(R.id.btn_night_style);
				this.view.themeName = this.engine.readerSettings.themeOption.getValue();
				this.view.updateNightModeButton(nightModeButton);
				this.view.fontPanel.setVisibility(View.VISIBLE);
			}
			this.view.deselectStylesExcept(R.id.read_style);
			this.view.hidePanelsExcept(this.view.fontPanel.getId());
			break;
		case R.id.read_font:
			if (this.view.showErrorToast("内容获取失败，无法设置字体")) {
				this.view.hideMenu();
				break;
			}
			if (this.view.themePanel.isShown()) {
				this.view.themePanel.setVisibility(View.GONE);
			} else {
				this.view.selectTheme(this.engine);
				this.view.themePanel.setVisibility(View.VISIBLE);
			}
			this.view.deselectStylesExcept(R.id.read_font);
			this.view.hidePanelsExcept(this.view.themePanel.getId());
			break;
		case R.id.read_catalog:
			if (this.view.showErrorToast("内容获取失败，无法使用进度")) {
				this.view.hideMenu();
				break;
			}
			if (this.view.chapterPanel.isShown()) {
				this.view.chapterPanel.setVisibility(View.GONE);
			} else {
				this.view.chapterPanel.setVisibility(View.VISIBLE);
				// The seek bar is refreshed each time the chapter panel opens.
				this.view.refreshSeekBar();
			}
			this.view.deselectStylesExcept(R.id.read_catalog);
			this.view.hidePanelsExcept(this.view.chapterPanel.getId());
			break;
		// Every id other than the three above lands here, which is why read_more_setting is the
		// button kept selected.
		default:
			if (this.view.showErrorToast("内容获取失败，无法使用设置")) {
				this.view.hideMenu();
			} else {
				this.view.deselectStylesExcept(R.id.read_more_setting);
				this.view.startActivityWithTransition(SettingActivity.class, null,
						2130968590);
				this.view.hideMenu();
			}
			break;
		}
	}
}
