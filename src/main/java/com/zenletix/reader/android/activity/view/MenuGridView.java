package com.zenletix.reader.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MenuGridView extends GridView
{
	
	
	public MenuGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	// let the grid take as much height as it needs to show every item
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
	// AT_MOST with the largest allowed size makes the grid measure all its rows so it can sit
	// inside a scrolling parent; the shift keeps the value in MeasureSpec's size bits.
	int expandSpec = MeasureSpec.makeMeasureSpec(
	Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
	super. onMeasure(widthMeasureSpec, expandSpec);
	}

}
