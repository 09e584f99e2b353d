/*
 * Holds the views of one grid cell so a recycled cell can be rebound without searching its layout
 * again; the adapter fills these fields when it inflates a cell.
 */
package com.zenletix.reader.android.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class BookshelfGridHolder {

	ImageView cover;
	TextView title;
	TextView status;
	ImageView checkBox;
	LinearLayout downloadBadge;
	LinearLayout addLayout;
	LinearLayout selectedLayout;
	
	final BookshelfGridAdapter adapter;
	
	BookshelfGridHolder(BookshelfGridAdapter adapter){
		this.adapter = adapter;
	}
}
