/*
 * Radio button that hides the standard button drawable and paints the drawable from its styled
 * attributes itself, on top of the normal drawing. The icon is centred horizontally and placed
 * vertically by the view's gravity. The one-argument constructor reads no attributes, so no icon
 * is drawn.
 */
package com.zenletix.reader.android.activity.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

import com.zenletix.reader.android.R;

public class CenterRadioButton extends RadioButton {
	Drawable icon;

	public CenterRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		 TypedArray attributes = context.obtainStyledAttributes(attrs,
		 R.styleable.RadioDrawbble);
		 icon = attributes.getDrawable(0);
		 setButtonDrawable(android.R.color.transparent);
		 attributes.recycle();
	}

	public CenterRadioButton(Context context) {
		super(context);
	}

	public CenterRadioButton(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		TypedArray attributes = context.obtainStyledAttributes(attributeSet,
				R.styleable.RadioDrawbble);
		icon = attributes.getDrawable(0);
		setButtonDrawable(android.R.color.transparent);
		attributes.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (icon != null) {
			int gravity = getGravity()&Gravity.VERTICAL_GRAVITY_MASK;

			// Copying the drawable state lets a state-list drawable show the checked or pressed
			// look.
			icon.setState(getDrawableState());

			int top = 0;
			int bottom = icon.getIntrinsicHeight();

			switch (gravity) {
				case Gravity.CENTER_VERTICAL:
					// A 100-pixel view with a 40-pixel icon gives top 30 and bottom 70. BOTTOM
					// gives 60 to 100, and TOP or any other gravity keeps 0 to 40.
					int possibleHeight = (getHeight() - bottom);
					top = possibleHeight / 2;
					bottom += top;
					break;
				case Gravity.BOTTOM:
					top = getHeight() - bottom;
					bottom = getHeight();
					break;
				case Gravity.TOP:
				default:
					break;

			}

			// center the icon horizontally
			int right = icon.getIntrinsicWidth();
			int left = (getWidth()-right)/2;
			right+=left;

			icon.setBounds(left,top,right,bottom);
			icon.draw(canvas);
		}
	}
}
