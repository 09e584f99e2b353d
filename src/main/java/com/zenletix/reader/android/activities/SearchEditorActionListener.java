/*
 * Reads the search field's text on every editor action. For Enter or the search action, with
 * non-empty text and a known base URL, it loads the built search URL in the web view and hides the
 * keyboard.
 */
package com.zenletix.reader.android.activities;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

/**
 * Searches on the Enter key or the IME search action.
 */
class SearchEditorActionListener implements OnEditorActionListener {
    final SearchActivity activity;
    final EditText input;

    SearchEditorActionListener(SearchActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    public boolean onEditorAction(TextView view, int actionId,
                                  KeyEvent event) {
        String str = this.input.getText().toString();
        // A hardware Enter arrives with a key event, while a soft keyboard action may pass a null
        // event, hence the null check before reading the key code.
        if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                || (actionId == EditorInfo.IME_ACTION_SEARCH)) {
            if (!TextUtils.isEmpty(str)) {
                if ((SearchActivity.searchBaseUrl == null)
                        || (TextUtils.isEmpty(str)))
                    return true;
                this.activity.webView.getWebView().loadUrl(
                        this.activity.buildSearchUrl(str));
                this.activity.hideKeyboard(this.input);
            }
        }
        // Returns true for every action, including ignored ones, so the editor treats each one as
        // handled and skips its default behavior.
        return true;
    }
}
