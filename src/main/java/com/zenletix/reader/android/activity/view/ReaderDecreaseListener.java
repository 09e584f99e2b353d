/*
 * Makes the reading font one step smaller. At or below the style's minimum, the option is clamped
 * to that minimum, a toast is shown and the button is disabled. Otherwise the option drops by one
 * step and the presenter applies the font, re-lays out and repaints.
 */
package com.zenletix.reader.android.activity.view;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.zenletix.reader.android.R;
import com.zenletix.reader.library.core.options.IntOption;
import com.zenletix.reader.library.text.view.style.BaseTextStyle;
import com.zenletix.reader.reader.ReaderPresenter;

class ReaderDecreaseListener implements View.OnClickListener {
	final ReaderMenuView view;
	final IntOption options;
	final BaseTextStyle pageInfo;
	final ImageButton decreaseButton;
	final ImageButton increaseButton;
	final ReaderPresenter engine;

	ReaderDecreaseListener(ReaderMenuView menu, IntOption option,
			BaseTextStyle textStyle, ImageButton decrease,
			ImageButton increase, ReaderPresenter presenter) {
		view = menu;
		options = option;
		pageInfo = textStyle;
		decreaseButton = decrease;
		increaseButton = increase;
		engine = presenter;
	}

	@Override
	public void onClick(View clicked) {
		if (this.options.getValue() <= this.pageInfo.getMinFontSize()) {
			this.options.setValue(this.pageInfo.getMinFontSize());
			Toast toast = Toast
					.makeText(
							this.view.activity,
							this.view.activity.getResources().getString(R.string.font_size_smallest),
							Toast.LENGTH_SHORT);
			// The toast is shifted 20 pixels down from centre.
			toast.setGravity(Gravity.CENTER, 0, 20);
			toast.show();
			this.decreaseButton.setEnabled(false);
		} else {
			// canDecrease is tested before subtracting, so the button stays enabled on the step
			// that reaches the minimum. With a minimum of 12 and a step of 2, a value of 14 drops
			// to 12 with the button still enabled, and the next click takes the clamp branch.
			boolean canDecrease;
			if (this.options.getValue() > this.pageInfo.getMinFontSize())
				canDecrease = true;
			else
				canDecrease = false;
			this.decreaseButton.setEnabled(canDecrease);
			this.increaseButton.setEnabled(true);
			this.options.setValue(this.options.getValue() - this.pageInfo.getFontSizeStep());
			int chapterIndex = this.engine.getCurrentChapterIndex();
			// The steps run in order: the font is applied, then the layout is redone, then the
			// widget is repainted so the redraw uses the new layout.
			this.engine.setFontSize(chapterIndex);
			this.engine.relayout();
			this.engine.getViewWidget().repaint();
		}
	}
}
