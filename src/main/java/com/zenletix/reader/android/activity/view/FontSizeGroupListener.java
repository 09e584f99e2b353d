/*
 * Applies a preset font size when a button in the size group is checked. It maps the checked id to
 * a value and stores it in the given FontSizeOptions. Then it has the reader set the size for the
 * current chapter, relayout and refresh the view widget, in that order.
 */
package com.zenletix.reader.android.activity.view;

import android.widget.RadioGroup;

import com.zenletix.reader.R;
import com.zenletix.reader.library.core.options.FontSizeOptions;
import com.zenletix.reader.reader.ReaderPresenter;

class FontSizeGroupListener implements RadioGroup.OnCheckedChangeListener {

	final ReaderMenuView menu;
	final FontSizeOptions options;
	final ReaderPresenter reader;
	
	FontSizeGroupListener(ReaderMenuView menu, FontSizeOptions options, ReaderPresenter reader) {
		this.menu = menu;
		this.options = options;
		this.reader = reader;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any checked id other than the three listed keeps this value of 125.
		int size = 125;
		switch (checkedId) {
			case R.id.small_font_button:
				size = 100;
				break;
			case R.id.default_font_button:
				size = 120;
				break;
			case R.id.large_font_button:
				size = 140;
				break;
			default:
				break;
		}
		options.setValue(size);
		int index = reader.getCurrentChapterIndex();
		reader.setFontSize(index);
		reader.relayout();
		reader.getViewWidget().refresh();
	}

}
