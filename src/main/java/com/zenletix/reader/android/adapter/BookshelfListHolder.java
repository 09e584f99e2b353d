/*
 * Holds the views of one list row so a recycled row can be rebound without searching its layout
 * again; the adapter fills every field when it inflates the row and keeps the holder in the view
 * tag.
 */
package com.zenletix.reader.android.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class BookshelfListHolder {

	ImageView cover;
	TextView title;
	TextView statusText;
	TextView chapterText;
	TextView readStatusText;
	ImageView checkBox;
	LinearLayout downloadBadge;
	LinearLayout badgeLayout;
	LinearLayout addLayout;
	LinearLayout selectedLayout;
	final BookshelfListAdapter adapter;
	BookshelfListHolder(BookshelfListAdapter adapter){
		this.adapter = adapter;
	}
	
}
