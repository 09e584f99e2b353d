/*
 * Header with a hint text, a progress bar and two prepared rotation animations. setState moves
 * between normal, ready and loading, showing the progress bar only when loading and swapping the
 * hint text; a repeated state is ignored. setTextColorScheme recolours the hint and the divider.
 */
package com.zenletix.reader.android.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenletix.reader.android.R;

public class XListViewHeader extends LinearLayout {
	private LinearLayout container;
	private ProgressBar progressBar;
	private TextView hintText;
	/**
	 * Starts at 0, so a first setState(0) returns early and leaves the hint as the layout sets it.
	 */
	private int state = 0;

	private Animation rotateUp;
	private Animation rotateDown;

	/**
	 * Length in milliseconds of both rotations.
	 */
	private final int rotateDuration = 180;

	public XListViewHeader(Context context) {
		super(context);
		initViews(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
			LayoutParams.WRAP_CONTENT);
		container = (LinearLayout) LayoutInflater.from(context).inflate(
			R.layout.xlistview_header, null);
		addView(container, lp);

		hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

		// The rotation animation needs 180 angle staggered
		rotateUp = new RotateAnimation(0, -180,
			Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setDuration(rotateDuration);
		// setFillAfter keeps the end rotation once the animation finishes.
		rotateUp.setFillAfter(true);
		rotateDown = new RotateAnimation(-180, 0,
			Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setDuration(rotateDuration);
		rotateDown.setFillAfter(true);
	}

	public void setTextColorScheme(String color) {
		hintText.setTextColor(Color.parseColor(color));
		View divider = container.findViewById(R.id.xlistview_header_divider);
		divider.setBackgroundColor(Color.parseColor(color));
	}

	// state: 0 normal, 1 ready, 2 loading
	public void setState(int state) {
		if (state == this.state) {
			return;
		}
		if (state == 2) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
		// Values other than 0, 1 and 2 hide the progress bar and keep the hint text, yet are still
		// stored as the current state.
		switch (state) {
		case 0:
			hintText.setText(R.string.xlistview_header_hint_normal);
			break;
		case 1:
			if (this.state != 1) {
				hintText.setText(R.string.xlistview_header_hint_ready);
			}
			break;
		case 2:
			hintText.setText(R.string.xlistview_header_hint_loading);
			break;
		}

		this.state = state;
	}
	
}
