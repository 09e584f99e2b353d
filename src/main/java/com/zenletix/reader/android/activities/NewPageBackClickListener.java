/*
 * Back button for the embedded web page. It steps back in the web view's history while any
 * remains; once history is exhausted, it asks the parent activity to return to the tab recorded in
 * fromMenu.
 */
package com.zenletix.reader.android.activities;

import android.view.View;
import android.view.View.OnClickListener;

class NewPageBackClickListener implements OnClickListener {
    final NewPageActivity activity;

    NewPageBackClickListener(NewPageActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (this.activity.webView.getWebView().canGoBack())
            this.activity.webView.getWebView().goBack();
        else {
            ((ZenleTixActivity) this.activity.getParent()).goBackToTab(this.activity.fromMenu);
        }
    }
}
