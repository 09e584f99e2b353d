/*
 * Looks up a title bar's views from an activity and switches which of its three sections shows.
 * bindViews must run first, because the show methods use the layouts it fills and would throw on
 * null. Each show method hides all three sections before showing one, so after any call only the
 * centre or the right section is visible. No method here shows the left section.
 */
package com.zenletix.reader.android.views;

import com.zenletix.reader.android.R;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class TitleBarViews {
	
	public TextView centerText;
	public TextView leftText;
	public TextView rightText;
	public TextView titleText;
	
	private FrameLayout leftLayout;
	private FrameLayout centerLayout;
	private FrameLayout rightLayout;
	
	public ImageView rightIcon;
	public ImageView leftIcon;
	
	public void bindViews(Activity activity) {
		leftLayout = (FrameLayout) activity.findViewById(R.id.home_left_layout);
		centerLayout = (FrameLayout) activity.findViewById(R.id.home_center_layout);
		rightLayout = (FrameLayout) activity.findViewById(R.id.home_right_layout);
		
		leftIcon = (ImageView) activity.findViewById(R.id.home_left_icon);
		rightIcon = (ImageView) activity.findViewById(R.id.home_right_icon);
		
		titleText = (TextView) activity.findViewById(R.id.home_header_title);
		
		leftText = (TextView) activity.findViewById(R.id.home_left_text);
		rightText = (TextView) activity.findViewById(R.id.home_right_text);

		centerText = (TextView) activity.findViewById(R.id.home_center_text);
	}
	
	private void hideAllLayouts() {
		leftLayout.setVisibility(View.GONE);
		
		centerLayout.setVisibility(View.GONE);
		
		rightLayout.setVisibility(View.GONE);
		
	}
	
	public void showCenterLayout() {
		hideAllLayouts();
		
		centerLayout.setVisibility(View.VISIBLE);
	}
	
	/** Edit mode shows the centre part of the bar, leaving it the right part again. */
	public void showEditMenu() {
		showCenterLayout();
	}

	public void hideEditMenu() {
		// Leaving edit mode returns to the right section, whatever was shown before.
		showRightLayout();
	}

	public void showRightLayout() {
		hideAllLayouts();
		
		rightLayout.setVisibility(View.VISIBLE);
	}
}
