/*
 * Shows the bookmarks of one book and opens a chosen bookmark in the reader. The book id travels
 * in the fragment arguments from newInstance to onCreate, which also takes the shared
 * LocalBookShelf and the theme from the host CatalogActivity. onCreateView inflates the layout and
 * hands off to a progress runnable and then to the bookmark-loading runnable. openBookmark records
 * the access and resolves the book file, then either opens the book and closes the activity or
 * shows a missing-file toast.
 */
package com.zenletix.reader.android.activity.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenletix.reader.android.R;
import com.zenletix.reader.android.activities.CatalogActivity;
import com.zenletix.reader.android.util.DebugLog;
import com.zenletix.reader.android.util.RequestSender;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.db.BookOpener;
import com.zenletix.reader.library.ui.android.db.LocalBookShelf;
import com.zenletix.reader.reader.book.Book;
import com.zenletix.reader.reader.book.BookFileResolver;
import com.zenletix.reader.reader.book.Bookmark;
import com.zenletix.reader.reader.settings.ThemeSettings;

public class BookmarksFragment extends Fragment {
	long bookId;
	ImageView bookmarkIcon;
	LocalBookShelf shelf;
	View rootView;
	volatile BookmarksAdapter adapter;
	ListView listView;
	ThemeSettings theme;

	public static BookmarksFragment newInstance(long bookId) {
		BookmarksFragment fragment = new BookmarksFragment();
		Bundle args = new Bundle();
		args.putLong("bookId", bookId);
		fragment.setArguments(args);
		return fragment;
	}

	public BookmarksFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (shelf == null)
			shelf = ReaderApplication.getStorage();
		// getArguments() is assumed non-null, so the fragment must be built through newInstance.
		bookId = getArguments().getLong("bookId");
		theme = ((CatalogActivity) getActivity())
				.getSettings();
	}

	@Override
	public void onResume() {
		DebugLog.error("BookmarksFragment");
		super.onResume();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.catalog_bookmark_list, container, false);
		bookmarkIcon = (ImageView) rootView.findViewById(R.id.bookmark_icon);
		// Called on the UI thread, runOnUiThread runs each runnable at once. So the progress
		// indicator is set up before the bookmarks load, and both finish before the view is
		// returned.
		getActivity().runOnUiThread(new ProgressIndicatorRunnable(this));
		getActivity().runOnUiThread(new BookmarkLoadRunnable(this));
		return rootView;
	}

	void openBookmark(Bookmark bookmark) {
		// The access is saved before the file check, so it is recorded even when the file is
		// missing and only the toast appears.
		bookmark.markAccessed();
		shelf.saveBookmark(bookmark);
		Book book = shelf.getBook(bookmark.getBookId());
		if (book != null) {
			book.file = BookFileResolver.resolve(ReaderApplication.getAppLibrary()
					.getLibraryPath(), bookmark.getBookId());
		}
		if (book != null && book.file != null) {

			BookOpener.open(getActivity(), book, bookmark);
			getActivity().overridePendingTransition(0,
					R.anim.activityfaderight);
			getActivity().finish();
		} else {
			RequestSender.showErrorToast(getActivity(),
					getString(R.string.error_file_missing));
		}
	}

}
