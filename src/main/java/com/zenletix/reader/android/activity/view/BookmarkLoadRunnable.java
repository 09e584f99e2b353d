package com.zenletix.reader.android.activity.view;

import android.view.View;
import android.widget.ListView;

import com.zenletix.reader.android.R;
import com.zenletix.reader.reader.model.BookmarkQuery;

import java.util.List;

/**
 * Binds the bookmark list, or shows the placeholder icon when there is no valid book id.
 */
class BookmarkLoadRunnable implements Runnable {
	final BookmarksFragment fragment;

	BookmarkLoadRunnable(BookmarksFragment bookmarksFragment) {
		fragment = bookmarksFragment;
	}

	@Override
	public void run() {
		ListView listView = (ListView) this.fragment.rootView
				.findViewById(R.id.current_book);
		fragment.listView = listView;
		// Only positive ids count as a book.
		boolean hasBook = this.fragment.bookId > 0L ? true : false;
		if (hasBook) {
			BookmarksFragment bookmarksFragment = this.fragment;
			BookmarksAdapter adapter = new BookmarksAdapter(
					this.fragment, listView);
			bookmarksFragment.adapter = adapter;

			// Loads up to 100 bookmarks from offset 0.
			List bookmarks = this.fragment.shelf.getBookmarks(new BookmarkQuery(
					this.fragment.shelf.getBook(this.fragment.bookId), true, 100, null));
			boolean hasBookmarks = !bookmarks.isEmpty();
			// An empty result shows the empty state instead of adding rows.
			if (hasBookmarks)
				this.fragment.adapter.addBookmarks(bookmarks);
			else
				this.fragment.adapter.updateEmptyState();
		} else {
			listView.setVisibility(View.GONE);
			this.fragment.bookmarkIcon.setVisibility(View.VISIBLE);
		}
	}
}
