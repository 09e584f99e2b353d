/*
 * Toggles one book's pick in the grid adapter's selectedIds when its checkbox is clicked, using
 * the position captured at binding. When the number of picks reaches the number of books, the
 * select-all button switches to its cancel text and setDeleteMode receives true. Dropping below
 * that number restores the select-all text and passes false.
 */
package com.zenletix.reader.android.adapter;

import android.view.View;
import android.widget.Button;

import com.zenletix.reader.library.ui.android.R;
import com.zenletix.reader.reader.book.Book;

class BookshelfGridClickListener implements View.OnClickListener {

	final BookshelfGridAdapter adapter;
	final BookshelfGridHolder holder;
	final int position;
	BookshelfGridClickListener(BookshelfGridAdapter adapter,BookshelfGridHolder holder,int position){
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}
	@Override
	public void onClick(View v) {
		// The selected overlay is made visible first and is hidden again only on the picking
		// branch.
		holder.selectedLayout.setVisibility(View.VISIBLE);
		if (holder.checkBox.isSelected()) {
			
			holder.checkBox.setSelected(false);
			adapter.selectedIds.remove(((Book) adapter.books.get(position)).getId());
			// Example: with four books all picked, un-picking one leaves three, so the button goes
			// back to the select-all text.
			if (adapter.selectedIds.size() < adapter.books.size()) {
				adapter.selectButton = (Button) adapter.activity.findViewById(R.id.book_edit_select_all);
				adapter.selectButton.setText(adapter.activity.getString(R.string.book_edit_select_all));
				adapter.allSelected = false;
				adapter.activity.setDeleteMode(adapter.allSelected);
			}
		} else {
			holder.checkBox.setSelected(true);
			adapter.selectedIds.add(((Book) adapter.books.get(position)).getId());
			holder.selectedLayout.setVisibility(View.INVISIBLE);
			if (adapter.selectedIds.size() == adapter.books.size()) {
				adapter.selectButton = (Button) adapter.activity.findViewById(R.id.book_edit_select_all);
				adapter.selectButton.setText(adapter.activity.getString(R.string.book_edit_cancel_all));
				adapter.allSelected = true;
				adapter.activity.setDeleteMode(adapter.allSelected);
			}
		}

	}

}
