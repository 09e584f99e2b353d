/*
 * Binds a grid of books for a bookshelf screen, with one extra trailing add cell when edit mode is
 * off. In edit mode each cell shows a checkbox, and its BookshelfGridClickListener adds or removes
 * the book id in selectedIds, which setSelectAll fills or empties all at once. Each cell keeps a
 * BookshelfGridHolder in its view tag, covers load through Picasso, and a storage lookup decides
 * the status label on the first cell. Binding any book cell outside edit mode clears the
 * selection.
 */
package com.zenletix.reader.android.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenletix.reader.android.activities.BookshelfActivity;
import com.zenletix.reader.library.ui.android.R;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.BookPlace;
import com.zenletix.reader.reader.book.SourceType;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class BookshelfGridAdapter extends BaseAdapter {
	/**
	 * Holds the picked book ids; select-all fills it with every id and its cancel empties it.
	 */
	List selectedIds = new ArrayList();
	private boolean editMode = false;
	public boolean selectAll = false;
	Button selectButton;
	BookshelfActivity activity;
	public List books;
	/**
	 * Written by BookshelfGridClickListener when a click makes every book picked, or un-picks one,
	 * then passed to the activity's setDeleteMode.
	 */
	boolean allSelected;

	public List getSelectedIds() {
		return selectedIds;
	}

	public BookshelfGridAdapter(BookshelfActivity activity, List books) {
		this.books = books;
		this.activity = activity;
	}

	public void setAllSelected(boolean selectAll) {
		setSelectAll(selectAll);
	}

	/**
	 * Clearing first means a repeated call never duplicates ids: with three books, true leaves
	 * exactly their three ids and false leaves none. No redraw is requested here.
	 */
	public void setSelectAll(boolean selectAll) {
		this.selectAll = selectAll;
		selectedIds.clear();
		if (selectAll) {
			for (int i = 0; i < books.size(); i++) {
				selectedIds.add(((Book) books.get(i)).getId());
			}
		}
	}

	public void setEditMode(Boolean editMode) {
		this.editMode = editMode;
	}

	/**
	 * Outside edit mode one cell is added for the trailing add cell, so five books give six cells
	 * in normal mode and five in edit mode.
	 */
	@Override
	public int getCount() {
		if (editMode) {
			return books.size();
		} else
			return books.size() + 1;
	}

	/**
	 * Returns no item and an id of 0 for every position; binding reads books by position instead.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookshelfGridHolder viewHolder;
		// A recycled view keeps its holder; every cell, recycled or new, is bound below.
		if (convertView != null) {
			viewHolder = (BookshelfGridHolder) convertView.getTag();
		} else {
			convertView = View.inflate(activity, R.layout.item_bookshelf, null);
			viewHolder = new BookshelfGridHolder(this);
			viewHolder.title = (TextView) convertView.findViewById(R.id.item_book_title);
			viewHolder.checkBox = (ImageView) convertView.findViewById(R.id.item_book_select);
			viewHolder.cover = (ImageView) convertView.findViewById(R.id.item_book_cover);
			viewHolder.status = (TextView) convertView.findViewById(R.id.item_book_status);
			viewHolder.downloadBadge = (LinearLayout) convertView.findViewById(R.id.item_book_badge);
			viewHolder.addLayout = (LinearLayout) convertView.findViewById(R.id.item_book_add_layout);
			viewHolder.selectedLayout = (LinearLayout) convertView.findViewById(R.id.book_selected);
			convertView.setTag(viewHolder);
		}

			// Positions inside the book list get a book cell, and the one past the end gets the
			// add cell.
			if (position < books.size()) {
				viewHolder.addLayout.setVisibility(View.GONE);
				// Without a cover url the view shows the default cover.
				if (((Book) books.get(position)).getCoverUrl() != null&& !"".equals(((Book) books.get(position)).getCoverUrl())) {
					Picasso.with(activity).load(((Book) books.get(position)).getCoverUrl()).placeholder(R.drawable.book_default_cover)
							.error(R.drawable.book_default_cover).into(viewHolder.cover);
				} else {
					Picasso.with(activity).cancelRequest(viewHolder.cover);
					viewHolder.cover.setImageResource(R.drawable.book_default_cover);
				}

				// The download badge shows when the latest chapter count exceeds the local count
				// and the source type is not the Offline code; for example, 120 latest against 100
				// local shows it for a non-offline book.
				if (((Book) books.get(position)).getLatestChapterCount() > ((Book) books.get(position)).getLocalChapterCount()&& ((Book) books.get(position)).getSourceType() != SourceType.Offline.getCode()) {
					viewHolder.downloadBadge.setVisibility(View.VISIBLE);
				} else {
					viewHolder.downloadBadge.setVisibility(View.GONE);
				}
				// Hiding the status first means a recycled view never keeps a label from another
				// position; only position 0 can show it.
				viewHolder.status.setVisibility(View.GONE);
				if (position == 0) {
					// For the first book the stored place decides the label: the Faverite place
					// sets the book_ci text, while the Read place only makes the view visible with
					// whatever text it already holds.
					if (BookPlace.Faverite.ordinal() == ReaderApplication.getStorage().getBookPlace(((Book) books.get(0)).getId())) {
						viewHolder.status.setText(activity.getString(R.string.book_ci));
						viewHolder.status.setVisibility(View.VISIBLE);
					} else if (BookPlace.Read.ordinal() == ReaderApplication.getStorage().getBookPlace(((Book) books.get(0)).getId())) {
						viewHolder.status.setVisibility(View.VISIBLE);
					}
				}
				viewHolder.title.setText(((Book) books.get(position)).getTitle());

				// The checkbox and the selected overlay both show in edit mode, and the overlay is
				// hidden for books that are already picked.
				if (editMode) {
					viewHolder.checkBox.setVisibility(View.VISIBLE);
					viewHolder.selectedLayout.setVisibility(View.VISIBLE);
					if (selectedIds.contains(((Book) books.get(position)).getId())) {
						viewHolder.checkBox.setSelected(true);
						viewHolder.selectedLayout.setVisibility(View.INVISIBLE);
					} else {
						viewHolder.checkBox.setSelected(false);
					}
					// The listener captures the position this cell is bound to now.
					viewHolder.checkBox.setOnClickListener(new BookshelfGridClickListener(this,viewHolder,position));
				} else {
					viewHolder.checkBox.setVisibility(View.GONE);
					// Binding a book cell outside edit mode empties the selection, so leaving edit
					// mode drops every pick once the grid redraws.
					selectedIds.clear();
				}

			} else { // item 末尾的添加按钮
				// The trailing cell shows the add layout and clears the title and the checkbox.
				viewHolder.addLayout.setVisibility(View.VISIBLE);
				viewHolder.title.setText(null);
				viewHolder.checkBox.setVisibility(View.GONE);
			}

		return convertView;
	}

}
