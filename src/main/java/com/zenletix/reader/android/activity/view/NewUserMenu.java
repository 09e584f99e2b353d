/*
 * Plain FrameLayout subclass with only the two constructors used for inflation from XML; it adds
 * no behaviour of its own.
 */
package com.zenletix.reader.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NewUserMenu extends FrameLayout {

	public NewUserMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NewUserMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
