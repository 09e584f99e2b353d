/*
 * Handles the sub-page back button by walking back through the embedded web view's history first.
 * Only when that history is empty does it ask the parent tab host to return to this page's tab.
 */
package com.zenletix.reader.android.activities;

import android.view.View;

class BookStoreSubPageBackListener implements View.OnClickListener {
    final BookStoreSubPageActivity activity;

    BookStoreSubPageBackListener(final BookStoreSubPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        if (this.activity.browser.getWebView().canGoBack()) {
            this.activity.browser.getWebView().goBack();
        } else {
            ((ZenleTixActivity) this.activity.getParent()).goBackToTab(this.activity.tabIndex);
        }
    }
}
