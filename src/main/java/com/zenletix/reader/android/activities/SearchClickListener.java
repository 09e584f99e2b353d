/*
 * Runs a search from the button: builds a search URL from the field's text, loads it in the
 * activity's web view, and hides the keyboard. Nothing happens when no search base URL is set or
 * the text is empty. The text is not trimmed, so spaces alone still trigger a search.
 */
package com.zenletix.reader.android.activities;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

class SearchClickListener implements View.OnClickListener {
    final SearchActivity activity;
    final EditText input;

    SearchClickListener(SearchActivity activity, EditText editText) {
        this.activity = activity;
        this.input = editText;
    }

    public void onClick(View view) {
        String str = this.input.getText().toString();
        if ((SearchActivity.searchBaseUrl != null) && (!TextUtils.isEmpty(str))) {
            this.activity.webView.getWebView()
                    .loadUrl(this.activity.buildSearchUrl(str));
            this.activity.hideKeyboard(this.input);
        }
    }
}
