/*
 * ScrollView that sends every touch event to a GestureDetector field as well as to its normal
 * scroll handling.
 */
package com.zenletix.reader.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewForBookshelf extends ScrollView{

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    	super.onScrollChanged(l, t, oldl, oldt);
	}
	public ScrollViewForBookshelf(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollViewForBookshelf(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Package-private and not created in this class. It must be assigned before any touch reaches
	 * the view.
	 */
	GestureDetector gestureDetector;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		super.onTouchEvent(ev);
		// Scrolling is handled first, and the detector's answer decides whether the event counts
		// as handled.
		return gestureDetector.onTouchEvent(ev);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		super.dispatchTouchEvent(ev);
		// Returns true regardless of what the children and the detector do, so the view keeps
		// receiving the rest of each gesture.
		return true;
	}


}
