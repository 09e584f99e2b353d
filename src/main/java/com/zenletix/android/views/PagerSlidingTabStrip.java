/*
 * Draws a tab row with a sliding indicator image for a ViewPager: tabs come from the inflated
 * tab_column layout and their titles from the pager adapter. Page scroll events move the
 * indicator, and page selection fades tab text colours and notifies an optional listener.
 * setViewPager must be called after construction; before that no tab has text or a click listener.
 * Indicator geometry is computed once from the screen width minus 80dp, taken as the width of the
 * whole tab row.
 */
package com.zenletix.android.views;

import com.zenletix.reader.android.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenletix.reader.android.util.DeviceInfo;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;

public class PagerSlidingTabStrip extends FrameLayout{
	
	ViewPager viewPager;
	private final PageListener pageListener = new PageListener();
	private int tabCount;
	private int currentPosition = 0;
	ImageView indicatorView;
	LinearLayout tabsContainer;
	int indicatorWidth;
	int indicatorOffset;
	/**
	 * Opaque white for the selected tab; unselected tabs use the second colour, and selection
	 * animates between the two.
	 */
	int selectedTextColor = 0xFFFFFFFF;
	int defaultTextColor = 0xFFB2EDBF;
	private int tabWidth;
	OnTabSelectListener tabSelectListener;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PagerSlidingTabStrip(Context context) {
		super(context);
		initView(context);
	}
	
	private void initView(Context context){
		View view = inflate(context, R.layout.tab_column, null);
		tabsContainer = (LinearLayout) view.findViewById(R.id.tabs_container);
		indicatorView = (ImageView) view.findViewById(R.id.tab_indicator);
		// The tab count is the number of children in the layout, not the adapter's page count.
		tabCount = tabsContainer.getChildCount();
		tabWidth = DeviceInfo.screenWidth(getContext()) - DeviceInfo.dp2px(getContext(), 80.0F);
		Bitmap indicatorBmp = BitmapFactory.decodeResource(getResources(), R.drawable.tab_indicator_white);
		indicatorWidth = indicatorBmp.getWidth();
		indicatorBmp.recycle();
		// centre the indicator inside one tab
		indicatorOffset = (tabWidth / tabCount - indicatorWidth) / 2;
		addView(view);
	}
	
	public void setViewPager(ViewPager viewPager){
		this.viewPager = viewPager;
		// The adapter supplies page titles in updateTabs.
		if (viewPager.getAdapter() == null) {
			throw new IllegalStateException(
					"ViewPager does not have adapter instance.");
		}
		// Replaces any page change listener already set on the pager.
		viewPager.setOnPageChangeListener(pageListener);
		updateTabs();
	}
	
	private void updateTabs(){
		currentPosition = viewPager.getCurrentItem();
		for (int i = 0; i < tabCount; i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			CharSequence title = viewPager.getAdapter().getPageTitle(i);
			tab.setText(title);
			if (currentPosition == i) {
				tab.setTextColor(selectedTextColor);
				// The tag marks the highlighted tab so onPageSelected fades out only the tab that
				// was selected.
				tab.setTag("current");
			} else {
				tab.setTextColor(defaultTextColor);
				tab.setTag("default");
			}
			tab.setOnClickListener(new TabClickListener(this, i));
		}
	}

	public class PageListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int state) {

		}

		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			Matrix matrix = new Matrix();
			// Tab n starts at indicatorOffset*(2n+1) + indicatorWidth*n, and positionOffset adds a
			// share of one tab step, indicatorOffset*2 + indicatorWidth. E.g. offset 116, width
			// 100, position 1 at 0.5 gives 448 + 166 = 614px. Positions above 2 keep only the
			// scroll part.
			switch (position) {
			case 0:
				matrix.setTranslate(indicatorOffset, 0);
				break;
			case 1:
				matrix.setTranslate(indicatorOffset * 3 + indicatorWidth, 0);
				break;
			case 2:
				matrix.setTranslate(indicatorOffset * 5 + indicatorWidth * 2, 0);
				break;
			}
			matrix.postTranslate((indicatorOffset * 2 + indicatorWidth)* positionOffset, 0);
			indicatorView.setImageMatrix(matrix);
		}

		public void onPageSelected(int position) {
			if (tabSelectListener != null) {
				tabSelectListener.onTabSelect(position);
			}
			int count = tabsContainer.getChildCount();
			for (int i = 0; i < count; i++) {
				TextView tab = (TextView) tabsContainer.getChildAt(i);
				// Colours are interpolated per ARGB channel over 300ms; only the newly selected
				// tab and the one tagged current animate.
				if (i == position) {
					AnimatorSet animatorSet = new AnimatorSet();
					ObjectAnimator colorAnimator = ObjectAnimator.ofInt(tab,"textColor", new int[] { defaultTextColor, selectedTextColor });
					colorAnimator.setEvaluator(new ArgbEvaluator());
					animatorSet.playTogether(colorAnimator);
					animatorSet.setDuration(300);
					animatorSet.start();
					tab.setTag("current");
				} else {
					if (tab.getTag().toString().equals("current")) {
						AnimatorSet animatorSet = new AnimatorSet();
						ObjectAnimator colorAnimator = ObjectAnimator.ofInt(tab,"textColor", new int[] { selectedTextColor, defaultTextColor });
						colorAnimator.setEvaluator(new ArgbEvaluator());
						animatorSet.playTogether(colorAnimator);
						animatorSet.setDuration(300);
						animatorSet.start();
					}
					tab.setTag("default");
				}
			}
		}

	}
}
