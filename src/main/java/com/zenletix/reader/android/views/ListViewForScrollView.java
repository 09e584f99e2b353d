package com.zenletix.reader.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The shelf's list inside its scroll view: as GridViewForScrollVIew, it measures every row, so
 * all of them show and the list itself does not scroll.
 */
public class ListViewForScrollView extends ListView {

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifted right by 2 because a measure spec's top two bits hold the mode; AT_MOST lets
		// every row fit.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
