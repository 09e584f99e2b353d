/*
 * Responds to every load result, whatever the error or URL, by asking the activity to show its
 * retry dialog with the page-loading text.
 */
package com.zenletix.reader.android.activities;

import com.zenletix.reader.android.R;
import com.zenletix.reader.android.util.NetworkError;
import com.zenletix.reader.android.views.LoadStatusListener;

class NewPageCallback implements LoadStatusListener {
    final NewPageActivity activity;

    NewPageCallback(NewPageActivity activity) {
        this.activity = activity;
    }

    public void onLoadResult(NetworkError error, String url) {
        this.activity.showRetryDialog(this.activity.getString(R.string.page_loading));
    }
}
