/*
 * Hides the keyboard for the search field, then asks the parent activity to show the bookstore.
 * The parent is cast without a check, so it must be the main tab activity.
 */
package com.zenletix.reader.android.activities;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

class SearchButtonClickListener implements OnClickListener {
    final SearchActivity activity;
    final EditText searchField;

    SearchButtonClickListener(SearchActivity activity, EditText searchField) {
        this.activity = activity;
        this.searchField = searchField;
    }

    public void onClick(View view) {
        this.activity.hideKeyboard(this.searchField);
        ((ZenleTixActivity) this.activity.getParent()).showBookstore();
    }
}
