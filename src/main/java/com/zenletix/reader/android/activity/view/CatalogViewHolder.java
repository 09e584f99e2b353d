/*
 * Caches a catalog row's three child views in the row's tag, so CatalogAdapter looks them up once
 * per inflated row.
 */
package com.zenletix.reader.android.activity.view;

import android.widget.ImageView;
import android.widget.TextView;

class CatalogViewHolder{
	TextView titleView;
	TextView badgeView;
	ImageView iconView;
}
