/*
 * Increases the font size by one step per tap, bounded by the text layout's maximum. At or above
 * the maximum, it clamps the stored value, shows a centered toast and disables the increase
 * button. Below it, it enables the decrease button, adds one step, and has the reader reapply the
 * size for the current chapter, relayout and refresh.
 */
package com.zenletix.reader.android.activity.view;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.zenletix.reader.R;
import com.zenletix.reader.library.core.options.FontSizeOptions;
import com.zenletix.reader.library.text.view.style.TextLayout;
import com.zenletix.reader.reader.ReaderPresenter;

class FontSizeStepListener implements View.OnClickListener {

	final ReaderMenuView menu;
	final FontSizeOptions options;
	final TextLayout textLayout;
	final ImageButton increaseButton;
	final ImageButton decreaseButton;
	final ReaderPresenter reader;
	
	FontSizeStepListener(ReaderMenuView menu, FontSizeOptions options, TextLayout textLayout, ImageButton increaseButton, ImageButton decreaseButton, ReaderPresenter reader) {
		this.menu = menu;
		this.options = options;
		this.textLayout = textLayout;
		this.increaseButton = increaseButton;
		this.decreaseButton = decreaseButton;
		this.reader = reader;
	}
	
	@Override
	public void onClick(View clicked) {
		// A step can overshoot the maximum: with value 38, maximum 40 and step 4 the else branch
		// stores 42, and the next tap clamps it back to 40.
		if (options.getValue() >= textLayout.getMaxFontSize()) {
			options.setValue(textLayout.getMaxFontSize());
			Toast toast = Toast.makeText(menu.activity, menu.activity.getResources().getString(R.string.text_size_max_size_reached), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 20);
			toast.show();
			increaseButton.setEnabled(false);
		} else {
			// hasNext is computed before the step is added, so in this branch it is always true.
			boolean hasNext = options.getValue() < textLayout.getMaxFontSize();
			increaseButton.setEnabled(hasNext);
			decreaseButton.setEnabled(true);
			options.setValue(options.getValue() + textLayout.getFontSizeStep());
			int index = reader.getCurrentChapterIndex();
			reader.setFontSize(index);
			reader.relayout();
			reader.getViewWidget().refresh();
		}
	}

}
