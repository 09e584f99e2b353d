/*
 * Supplies comment rows for a CommentFragment and reads the fragment's comments list on every
 * call. Replacing that list and notifying is therefore enough to refresh the view. Binding each
 * row is delegated to the fragment's bindCommentItem.
 */
package com.zenletix.reader.android.activity.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenletix.reader.R;
import com.zenletix.reader.reader.book.Comment;

class CommentAdapter extends BaseAdapter {
	final CommentFragment fragment;
	/**
	 * Colors are parsed once here, so a later theme change only shows in a newly built adapter.
	 */
	private final int textColor;
	private final int accentColor;
	
	public CommentAdapter(CommentFragment fragment){
		this.fragment = fragment;
		this.textColor = Color.parseColor(fragment.settings.textColor.getValue());
		this.accentColor = Color.parseColor(fragment.settings.titleColor.getValue());
	}
	
	@Override
	public int getCount() {
		// Requires fragment.comments to be set before the list asks for its count.
		return this.fragment.comments.size();
	}

	@Override
	public Object getItem(int position) {
		return this.fragment.comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
		if(convertView == null){
			convertView = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.comment_item_view, parent, false);
		}
		
		this.fragment.bindCommentItem(convertView, (Comment) this.getItem(position), this.textColor, this.accentColor);
		
		return convertView;
	}
}
