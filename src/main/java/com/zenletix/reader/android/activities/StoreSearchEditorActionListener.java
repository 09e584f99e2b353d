/*
 * Editor action listener for the store search box that starts a search with the trimmed text on
 * the Enter key or the IME search action.
 */
package com.zenletix.reader.android.activities;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class StoreSearchEditorActionListener implements
		android.widget.TextView.OnEditorActionListener {
	final BookStoreActivity bookStoreActivity;

	StoreSearchEditorActionListener(BookStoreActivity bookstoreactivity) {
		bookStoreActivity = bookstoreactivity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		String text = bookStoreActivity.searchEdit.getText().toString().trim();
		if (((event != null)
				&& (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
				|| (actionId == EditorInfo.IME_ACTION_SEARCH)) {
			// Empty text does nothing.
			if (!TextUtils.isEmpty(text)) {
				bookStoreActivity.closeSearchPanel();
				((ZenleTixActivity) bookStoreActivity.getParent())
						.openSearch(text);
			}
		}
		// Every action is reported as handled, so the default editor behaviour never runs.
		return true;
	}

}
