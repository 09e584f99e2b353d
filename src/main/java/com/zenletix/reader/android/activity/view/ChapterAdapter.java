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
	public ChapterAdapter(ChapterListDialog dialog2, int selected, Context context,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
		this.dialog = dialog2;
		selectedIndex = selected;
	}

	/**
	 * Recycled rows keep their old color, so every row is recolored; the row layout root must be a
	 * TextView.
	 */
	public View getView(int index, View view, ViewGroup parent) {
		View view1 = super.getView(index, view, parent);
		if(index == this.selectedIndex) {
			((TextView)view1).setTextColor(
				dialog.getContext().getResources().getColor(R.color.haimer));
		} else {
			((TextView)view1).setTextColor(
				dialog.getContext().getResources().getColor(R.color.light_gray_33));
		}
		return view1;
	}
}
