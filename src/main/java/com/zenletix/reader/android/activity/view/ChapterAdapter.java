/*
 * SimpleAdapter for the chapter range list that colours the row at selectedIndex with the
 * highlight colour and every other row light gray.
 */
package com.zenletix.reader.android.activity.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenletix.reader.android.R;

import java.util.List;
import java.util.Map;

class ChapterAdapter extends SimpleAdapter {
	
	final ChapterListDialog dialog;
	public int selectedIndex;
	public ChapterAdapter(ChapterListDialog dialog, int selected, Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
		this.dialog = dialog;
		selectedIndex = selected;
	}

	/**
	 * Rows are recycled through convertView, so both branches must set a colour, or a reused row
	 * could keep the highlight of an earlier position. The row is cast to TextView, so the row
	 * layout's root must be a TextView.
	 */
	public View getView(int index, View convertView, ViewGroup parent) {
		View row = super.getView(index, convertView, parent);
		if(index == this.selectedIndex) {
			((TextView)row).setTextColor(
				dialog.getContext().getResources().getColor(R.color.haimer));
		} else {
			((TextView)row).setTextColor(
				dialog.getContext().getResources().getColor(R.color.light_gray_33));
		}
		return row;
	}
}
