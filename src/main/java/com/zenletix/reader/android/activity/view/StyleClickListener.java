/*
 * Handles taps on the six style items. It selects the tapped item, clears the others, and maps the
 * item id to a theme name. It then runs that name as a reader action with no arguments and stores
 * it as the day theme option.
 */
package com.zenletix.reader.android.activity.view;

import android.view.View;

import com.zenletix.reader.R;
import com.zenletix.reader.reader.ReaderPresenter;

class StyleClickListener implements View.OnClickListener {

	final ReaderMenuView menu;
	final ReaderPresenter reader;
	
	StyleClickListener(ReaderMenuView menu, ReaderPresenter reader) {
		this.menu = menu;
		this.reader = reader;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		v.setSelected(true);
		menu.deselectStylesExcept(id);
		// An id not listed leaves theme null, and that null is still passed to runAction and
		// stored.
		String theme = null;
		switch (id) {
			case R.id.day_style:
				theme = "day";
				break; 
			case R.id.day_light_style:
				theme = "dayLight";
				break;
			case R.id.parchment_style:
				theme = "parchment";
				break;
			case R.id.day_lighter_style:
				theme = "dayLighter";
				break;
			case R.id.night_style:
				theme = "night";
				break;
			case R.id.night_darker_style:
				theme = "nightDarker";
				break;
			default:
				break;
		}
		reader.runAction(theme, new Object[0]);
		reader.readerSettings.dayThemeOption.setValue(theme);
	}

}
