/*
 * Footer for a list with a status text, a loading indicator and a content view. The footer layout
 * is inflated once into this LinearLayout and its child views are cached; setState switches text
 * and indicator, setTextColorScheme recolours text and divider, and hide and show toggle the
 * content view.
 */
package com.zenletix.reader.android.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenletix.reader.android.R;

public class XListViewFooter extends LinearLayout {
	private Context context;

	private View loadingView;
	private TextView statusText;
	private View readyView;
	private LinearLayout rootLayout;

	public XListViewFooter(Context context) {
		super(context);
		initViews(context);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	// state: 1 ready, 2 loading, anything else normal
	public void setState(int state) {
		// Text and indicator are hidden first so each state starts from the same baseline; each
		// branch then turns on only what it needs, and the indicator shows only in state 2. The
		// texts come from the xlistview_header string resources.
		statusText.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		statusText.setVisibility(View.GONE);
		if (state == 1) {
			statusText.setVisibility(View.VISIBLE);
			statusText.setText(R.string.xlistview_header_hint_ready);
		} else if (state == 2) {
			loadingView.setVisibility(View.VISIBLE);
			statusText.setVisibility(View.VISIBLE);
			statusText.setText(R.string.xlistview_header_hint_loading);
		} else {
			statusText.setVisibility(View.VISIBLE);
			statusText.setText(R.string.xlistview_header_hint_normal);
		}
	}
	
	/**
	 * color must be a string Color.parseColor accepts, such as "#RRGGBB"; an unknown string throws
	 * IllegalArgumentException. The same colour goes to the text and the divider.
	 */
	public void setTextColorScheme(String color) {
		statusText.setTextColor(Color.parseColor(color));
		View divider = rootLayout.findViewById(R.id.xlistview_footer_divider);
		divider.setBackgroundColor(Color.parseColor(color));
	}

	/**
	 * Only the content view is hidden; the footer itself keeps its place in the layout.
	 */
	public void hide() {
		readyView.setVisibility(View.GONE);
	}

	public void show() {
		readyView.setVisibility(View.VISIBLE);
	}

	/**
	 * Must run from every constructor, since setState, hide, show and setTextColorScheme all use
	 * the cached views.
	 */
	private void initViews(Context context) {
		this.context = context;
		rootLayout = (LinearLayout) LayoutInflater.from(this.context).inflate(
			R.layout.xlistview_footer, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(rootLayout, lp);
		readyView = rootLayout
			.findViewById(R.id.xlistview_footer_content_readyText);
		loadingView = rootLayout
			.findViewById(R.id.xlistview_footer_content_loading);
		statusText = (TextView) rootLayout
			.findViewById(R.id.xlistview_footer_content_statusText);
	}
	
}
