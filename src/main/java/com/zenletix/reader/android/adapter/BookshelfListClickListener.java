/*
 * Toggles one list row's pick when its checkbox is clicked, using the row position captured at
 * binding; the selected overlay, the checkbox state and the adapter's selectedIds change together.
 * Reaching a full pick calls setDeleteMode(true) and switches the select-all button to its cancel
 * text. Any un-pick below the full count passes false and restores the select-all text.
 */
package com.zenletix.reader.android.adapter;

import android.view.View;
import android.widget.Button;

import com.zenletix.reader.library.ui.android.R;
import com.zenletix.reader.reader.book.Book;

class BookshelfListClickListener implements View.OnClickListener {
	
	final BookshelfListAdapter adapter;
	final BookshelfListHolder holder;
	final int position;
	BookshelfListClickListener(BookshelfListAdapter adapter,BookshelfListHolder holder,int position){
		this.adapter= adapter;
		this.holder = holder;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		if (holder.checkBox.isSelected()) {
			holder.selectedLayout.setVisibility(View.VISIBLE);
			holder.checkBox.setSelected(false);
			adapter.selectedIds.remove(((Book) adapter.books.get(position)).getId());
			if (adapter.selectedIds.size() < adapter.books.size()) {
				adapter.activity.setDeleteMode(false);
				adapter.selectButton = (Button) adapter.activity.findViewById(R.id.book_edit_select_all);
				adapter.selectButton.setText(adapter.activity.getString(R.string.book_edit_select_all));
			}
		} else {
			holder.selectedLayout.setVisibility(View.INVISIBLE);
			holder.checkBox.setSelected(true);
			adapter.selectedIds.add(((Book) adapter.books.get(position)).getId());
			// Example: with three books, picking the third makes the size 3, equal to the book
			// count, so the button flips to its cancel text.
			if (adapter.selectedIds.size() == adapter.books.size()) {
				adapter.activity.setDeleteMode(true);
				adapter.selectButton = (Button) adapter.activity.findViewById(R.id.book_edit_select_all);
				adapter.selectButton.setText(adapter.activity.getString(R.string.book_edit_cancel_all));
			}
		}

	}

}
