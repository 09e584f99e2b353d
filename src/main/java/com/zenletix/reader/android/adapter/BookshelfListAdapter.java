/*
 * Binds one row per book for a bookshelf list: title, last-read chapter from storage, cover
 * through Picasso, serial status text, a download badge and, on the first row, a read-place label.
 * In edit mode each row gets a checkbox wired to a BookshelfListClickListener that edits
 * selectedIds. setSelectAll fills or empties that list at once, and binding a row outside edit
 * mode clears it. Each row keeps a BookshelfListHolder in its view tag, and the checkbox state is
 * set at the end of binding from selectedIds.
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

public class BookshelfListAdapter extends BaseAdapter {
	List selectedIds = new ArrayList();
	private boolean editMode = false;
	public int sortOrder = 0;
	Button selectButton;
	BookshelfActivity activity;
	List books;
	private final String ongoingStatusText = "状态:连载";
	private final String completedStatusText = "状态:全本";
	/**
	 * This prefix is placed before the chapter title shown on every row.
	 */
	private final String chapterLabel = "章节:";

	public List getSelectedIds() {
		return selectedIds;
	}

	public BookshelfListAdapter(BookshelfActivity activity, List books) {
		this.books = books;
		this.activity = activity;
	}

	private boolean selectAll = false;

	public void setAllSelected(boolean selectAll) {
		setSelectAll(selectAll);
	}

	public void setSelectAll(boolean selectAll) {
		this.selectAll = selectAll;
		// Select-all picks every book; its cancel drops every pick.
		selectedIds.clear();
		// With five books, true leaves five ids. No redraw is requested here, so rows change only
		// when the list is bound again.
		if (selectAll) {
			for (int i = 0; i < books.size(); i++) {
				selectedIds.add(((Book) books.get(i)).getId());
			}
		}
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	@Override
	public int getCount() {
		// There is one row per book in every mode, with no trailing add row.
		return books.size();
	}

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
		BookshelfListHolder viewHolder;

		// A recycled row keeps its holder; every row, recycled or new, is bound below.
		if (convertView != null) {
			viewHolder = (BookshelfListHolder) convertView.getTag();
		} else {
			convertView = View.inflate(activity, R.layout.item_bookshelf_list,
					null);
			viewHolder = new BookshelfListHolder(this);
			viewHolder.cover = (ImageView) convertView
					.findViewById(R.id.book_item_cover);
			viewHolder.readStatusText = (TextView) convertView
					.findViewById(R.id.book_earher);
			viewHolder.checkBox = (ImageView) convertView
					.findViewById(R.id.book_item_select);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.book_item_title);
			viewHolder.statusText = (TextView) convertView
					.findViewById(R.id.book_item_status_text);
			viewHolder.chapterText = (TextView) convertView
					.findViewById(R.id.book_item_last_chapter);
			viewHolder.downloadBadge = (LinearLayout) convertView
					.findViewById(R.id.book_item_badge);
			viewHolder.badgeLayout = (LinearLayout) convertView
					.findViewById(R.id.badge_layout);
			viewHolder.addLayout = (LinearLayout) convertView
					.findViewById(R.id.book_item_add_layout);
			viewHolder.selectedLayout = (LinearLayout) convertView
					.findViewById(R.id.book_item_selected);

			convertView.setTag(viewHolder);
		}
			// The title is shown without leading or trailing whitespace.
			viewHolder.title.setText(((Book) books.get(position)).getTitle().trim());

			// Storage gives the last chapter read for this book id, and the chapter title is then
			// looked up by that id.
			long chapterId = ReaderApplication.getStorage().getLastChapterId(((Book) (books.get(position))).getId());

			String chapterTitle = ReaderApplication.getStorage().getChapterTitle(
					((Book) books.get(position)).getId(), chapterId);

			// A zero chapter id or a missing title means reading has not started, so the fixed
			// not-started text is used instead; either way chapterLabel is placed before it.
			if (chapterTitle == null || chapterId == 0) {
				chapterTitle = "还没有开始阅读这本书哦";
			}
			viewHolder.chapterText.setText(chapterLabel + chapterTitle);

			// 设置封面
				if (((Book) books.get(position)).getCoverUrl() != null
						&& !"".equals(((Book) books.get(position)).getCoverUrl())) {
					Picasso.with(activity)
							.load(((Book) books.get(position)).getCoverUrl())
							.placeholder(R.drawable.book_default_cover)
							.error(R.drawable.book_default_cover)
							.into(viewHolder.cover);
				} else {
					Picasso.with(activity).cancelRequest(viewHolder.cover);
					viewHolder.cover.setImageResource(R.drawable.book_default_cover);
				}
			// A serial status of 1 shows ongoingStatusText, and any other value, including 0,
			// shows completedStatusText.
			if (((Book) books.get(position)).getSerialStatus() == 1) {
				viewHolder.statusText.setText(ongoingStatusText);
			} else {
				viewHolder.statusText.setText(completedStatusText);
			}

			// For example, 120 latest chapters against 100 local ones shows the badge unless the
			// source type is the Offline code.
			if (((Book) books.get(position)).getLatestChapterCount() > ((Book) books
					.get(position)).getLocalChapterCount()
					&& ((Book) books.get(position)).getSourceType() != SourceType.Offline.getCode()) {
				viewHolder.downloadBadge.setVisibility(View.VISIBLE);
			} else {
				viewHolder.downloadBadge.setVisibility(View.GONE);
			}
			// Hiding the label first stops a recycled row from keeping the label shown on row 0.
			viewHolder.readStatusText.setVisibility(View.GONE);
			if (position == 0) {
				// On the first row the badge is shown again when chapters are behind and the
				// source type equals the Online code; this step can only turn the badge on.
				if (((Book) books.get(position)).getLatestChapterCount() > ((Book) books
						.get(position)).getLocalChapterCount()
						&& ((Book) books.get(position)).getSourceType() == SourceType.Online
								.getCode()) {
					viewHolder.downloadBadge.setVisibility(View.VISIBLE);
				}
				// Faverite is compared by ordinal and Read by getValue(). Faverite sets the
				// book_ci text, while Read only shows the view with its current text.
				if (BookPlace.Faverite.ordinal() == ReaderApplication.getStorage().getBookPlace(((Book) books.get(0)).getId())) {
					viewHolder.readStatusText.setText(activity
							.getString(R.string.book_ci));
					viewHolder.readStatusText.setVisibility(View.VISIBLE);
				} else if (BookPlace.Read.getValue() == ReaderApplication.getStorage().getBookPlace(((Book) books
						.get(0)).getId())) {
					viewHolder.readStatusText.setVisibility(View.VISIBLE);
				}
			}

			if (editMode) {
				viewHolder.checkBox.setVisibility(View.VISIBLE);
				viewHolder.selectedLayout.setVisibility(View.VISIBLE);
				// The listener captures the position this row is bound to now.
				viewHolder.checkBox.setOnClickListener(new BookshelfListClickListener(this,viewHolder,position));
			} else {
				viewHolder.checkBox.setVisibility(View.GONE);
				// Binding a row outside edit mode empties the selection, so leaving edit mode
				// drops every pick once the list redraws.
				selectedIds.clear();
			}
		// A picked book's row shows its checkbox selected, the others unselected.
		if (selectedIds.contains(((Book) books.get(position)).getId())) {
			// Outside edit mode selectedIds was emptied just above, so only rows bound in edit
			// mode can reach this branch.
			viewHolder.selectedLayout.setVisibility(View.INVISIBLE);
			viewHolder.checkBox.setSelected(true);
		} else {
			viewHolder.checkBox.setSelected(false);
		}
		return convertView;
	}

}
