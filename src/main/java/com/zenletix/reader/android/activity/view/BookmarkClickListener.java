/*
 * Handles taps on the menu's bookmark button. Unless the page view is empty or the reader is
 * loading, it hides the menu and toggles a bookmark on the current page. The result is kept in the
 * shared static ReaderMenuView.bookmarkId, which is -1 when no bookmark is set.
 */
package com.zenletix.reader.android.activity.view;

import android.view.View;

import com.zenletix.reader.reader.ReaderPresenter;

/**
 * Toggles the bookmark for the current page.
 */
class BookmarkClickListener implements View.OnClickListener {

	final ReaderMenuView menu;
	final ReaderPresenter reader;
	
	BookmarkClickListener(ReaderMenuView menu, ReaderPresenter reader) {
		this.menu = menu;
		this.reader = reader;
	}
	
	@Override
	public void onClick(View view) {
		if (reader.getPageView().isEmpty()) {
			return;
		}
		
		menu.hideMenu();
		
		String message = "内容获取失败，无法调节亮度";
		
		// showErrorToast returns true only while reader.loading is set. During a load it shows the
		// fixed message and leaves the bookmark unchanged.
		boolean shown = menu.showErrorToast(message);
		if (!shown) {
			// Toggles the bookmark on the current page
			if (ReaderMenuView.bookmarkId != -1L) {
				menu.bookmarkButton.setSelected(false);
				reader.deleteBookmark(ReaderMenuView.bookmarkId);
				ReaderMenuView.bookmarkId = -1L;
			} else {
				menu.bookmarkButton.setSelected(true);
				ReaderMenuView.bookmarkId = reader.insertBookmark();
				boolean chapterReady = reader.book != null && reader.pageView.getCurrentPage() != null;
				if (chapterReady) {
					reader.onViewUpdated(reader.pageView, reader.getCurrentChapterIndex());
				}
			}
		}
	}

}
