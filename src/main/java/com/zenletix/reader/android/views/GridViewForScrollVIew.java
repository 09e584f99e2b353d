/*
 * GridView that measures itself to its full content height, so it can sit inside a scrolling
 * parent without scrolling by itself.
 */
package com.zenletix.reader.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewForScrollVIew extends GridView {

	public GridViewForScrollVIew(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

	}

	public GridViewForScrollVIew(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public GridViewForScrollVIew(Context context) {
		super(context);

	}

	/**
	 * 设置不滚动
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because the top two bits
		// carry the mode. Paired with AT_MOST, it lets the grid take all the height its rows need.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	

}
