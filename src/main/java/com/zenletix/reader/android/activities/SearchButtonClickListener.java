package com.zenletix.reader.android.activities;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

/**
 * Hides the keyboard, then switches the parent main activity to the bookstore.
 */
class SearchButtonClickListener implements OnClickListener {
    final SearchActivity activity;
    final EditText searchField;

    SearchButtonClickListener(SearchActivity a, EditText b) {
        this.activity = a;
        this.searchField = b;
    }

    public void onClick(View paramView) {
        this.activity.hideKeyboard(this.searchField);
        ZenleTixActivity localZenleTixActivity = (ZenleTixActivity) this.activity
                .getParent();
        localZenleTixActivity.showBookstore();
    }
}
