/*
 * Binds a header's icon and text from an activity's layout and gives the icon a
 * FinishActivityListener built from this bar and the activity.
 */
package com.zenletix.reader.android.views;

import com.zenletix.reader.android.R;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

public class HeaderBar {
	public ImageView icon;
	public TextView text;
	public HeaderBar(Activity activity) {
		bindViews(activity);
	}
	public void bindViews(Activity activity) {
		// The activity's content must already hold these ids; otherwise findViewById returns null
		// and setOnClickListener throws.
		icon = (ImageView) activity.findViewById(R.id.header_imageIcon);
		text = (TextView) activity.findViewById(R.id.header_backText);
		icon.setOnClickListener(new FinishActivityListener(this, activity));
	}
	
	public void setText(CharSequence text) {
		this.text.setText(text);
	}
}
