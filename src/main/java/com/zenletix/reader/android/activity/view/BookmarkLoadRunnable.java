/*
 * Fills the bookmarks fragment's list for its current book. It finds the list view and stores it
 * on the fragment, then either loads up to 100 bookmarks into a new adapter or, when no book is
 * set, hides the list and shows the placeholder icon.
 */
package com.zenletix.reader.android.activity.view;

import android.view.View;
import android.widget.ListView;

import com.zenletix.reader.android.R;
import com.zenletix.reader.reader.model.BookmarkQuery;

import java.util.List;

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
		// A bookId of 0 or below counts as no book.
		if (this.fragment.bookId > 0L) {
			this.fragment.adapter = new BookmarksAdapter(
					this.fragment, listView);

			List bookmarks = this.fragment.shelf.getBookmarks(new BookmarkQuery(
					this.fragment.shelf.getBook(this.fragment.bookId), true, 100, null));
			// An empty result still makes the adapter refresh its empty state instead of leaving
			// the list unchanged.
			if (!bookmarks.isEmpty())
				this.fragment.adapter.addBookmarks(bookmarks);
			else
				this.fragment.adapter.updateEmptyState();
		} else {
			listView.setVisibility(View.GONE);
			this.fragment.bookmarkIcon.setVisibility(View.VISIBLE);
		}
	}
}
