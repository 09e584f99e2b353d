/*
 * Renders the chapter catalog rows for a CatalogFragment. Each row shows the chapter name, plus a
 * badge when the chapter's file already exists under the library path, or a fee icon for a
 * non-free chapter with no local file. The chapter whose number matches selectedChapter is drawn
 * in the theme highlight color. Each title view is tagged with a two-element long array that
 * CatalogItemClickListener reads to open the chapter.
 */
package com.zenletix.reader.android.activity.view;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenletix.reader.R;
import com.zenletix.reader.library.core.filesystem.BookFile;
import com.zenletix.reader.reader.book.BookFileResolver;
import com.zenletix.reader.reader.book.Chapter;

import java.util.LinkedList;

class CatalogAdapter extends BaseAdapter {	
	final CatalogFragment fragment;
	
	public CatalogAdapter(CatalogFragment fragment, LinkedList chapters){
		this.fragment = fragment;
		this.items = chapters;
	}
	
	/**
	 * The list is held by reference. Callers pass fragment.chapters or descendingChapters, so
	 * later changes to those lists show up after notifyDataSetChanged.
	 */
	private LinkedList items;
	
	public void setItems(LinkedList items){
		this.items = items;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * This value is compared with Chapter.num, not with a list position, and it defaults to 0.
	 * setSelectedChapter does not refresh the list, so the highlight appears on the next bind.
	 */
	private int selectedChapter;
	
	public void setSelectedChapter(int chapter){
		this.selectedChapter = chapter;
	}
	
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CatalogViewHolder holder;
		
		// A recycled row already carries its CatalogViewHolder in the tag, which avoids repeated
		// findViewById calls.
		if(convertView != null){
			holder = (CatalogViewHolder) convertView.getTag();
		}else{
			holder = new CatalogViewHolder();
			convertView = View.inflate(this.fragment.getActivity(), R.layout.catalog_item_layout, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.catalog_txt_title);
			holder.badgeView = (TextView) convertView.findViewById(R.id.catalog_txt_gold_badge);
			holder.iconView = (ImageView) convertView.findViewById(R.id.catalog_img_fee_icon);
			
			convertView.setTag(holder);
		}
		
		Chapter chapter = (Chapter) this.items.get(position);
		holder.titleView.setText(chapter.name);
		holder.titleView.setTextColor(Color.parseColor(this.fragment.theme.titleColor.getValue()));
		long chapterIndex = chapter.num;
		// The disk is checked for every row bound. A local file takes precedence over the free or
		// paid icon.
		BookFile bookFile = BookFileResolver.getBookFile(this.fragment.libraryPath, this.fragment.bookId, chapterIndex);
		if(bookFile != null && bookFile.exists()){
			holder.badgeView.setVisibility(View.VISIBLE);
			holder.iconView.setVisibility(View.GONE);
			holder.badgeView.setTextColor(Color.parseColor(this.fragment.theme.badgeColor.getValue()));
		}else{
			holder.badgeView.setVisibility(View.GONE);
			if(!chapter.isFree()){
				holder.iconView.setVisibility(View.VISIBLE);
			}else{
				holder.iconView.setVisibility(View.GONE);
			}
		}
		
		// This overrides the title color set above. Because every bind resets that color first, a
		// recycled row does not keep a stale highlight.
		if(this.selectedChapter == chapter.num){
			holder.titleView.setTextColor(Color.parseColor(this.fragment.theme.highlightColor.getValue()));
		}
		
		// Index 0 holds the chapter number and index 1 the chapter id.
		holder.titleView.setTag(new long[]{chapterIndex, chapter.id});
		
		return convertView;
	}
}
