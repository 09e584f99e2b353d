/*
 * Turns on the indeterminate progress indicator of the bookmarks fragment's activity; the fragment
 * must be attached, because getActivity() is dereferenced.
 */
package com.zenletix.reader.android.activity.view;

class ProgressIndicatorRunnable implements Runnable {
	final BookmarksFragment fragment;

	ProgressIndicatorRunnable(BookmarksFragment bookmarksFragment) {
		fragment = bookmarksFragment;
	}

	@Override
	public void run() {
		this.fragment.getActivity().setProgressBarIndeterminateVisibility(true);
	}
}
