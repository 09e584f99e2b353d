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

	BookmarkLoadRunnable(BookmarksFragment paramBookmarksFragment) {
		fragment = paramBookmarksFragment;
	}

	@Override
	public void run() {
		ListView localListView = (ListView) this.fragment.rootView
				.findViewById(R.id.current_book);
		fragment.listView = localListView;
		// Only positive ids count as a book.
		boolean bool = this.fragment.bookId > 0L ? true : false;
		if (bool) {
			BookmarksFragment localBookmarksFragment2 = this.fragment;
			BookmarksAdapter localBookmarksAdapter1 = new BookmarksAdapter(
					this.fragment, localListView);
			localBookmarksFragment2.adapter = localBookmarksAdapter1;

			// Loads up to 100 bookmarks from offset 0.
			List localList = this.fragment.shelf.getBookmarks(new BookmarkQuery(
					this.fragment.shelf.getBook(this.fragment.bookId), true, 100, null));
			boolean bool2 = !localList.isEmpty();
			// An empty result shows the empty state instead of adding rows.
			if (bool2)
				this.fragment.adapter.addBookmarks(localList);
			else
				this.fragment.adapter.updateEmptyState();
		} else {
			localListView.setVisibility(View.GONE);
			this.fragment.bookmarkIcon.setVisibility(View.VISIBLE);
		}
	}
}
