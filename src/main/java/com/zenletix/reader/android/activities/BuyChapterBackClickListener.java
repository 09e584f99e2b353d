/*
 * Back button of the chapter-purchase screen. While the embedded web view can go back, it steps
 * back in the history. Otherwise it finishes the activity and broadcasts an intent whose action is
 * the package name plus ".BuyChapterExitListenerReceiver", carrying the book id, source flag and
 * from-notice flag.
 */
package com.zenletix.reader.android.activities;

import android.content.Intent;
import android.view.View;

import com.zenletix.reader.library.ui.android.util.IntentUtil;

class BuyChapterBackClickListener implements View.OnClickListener {
    BuyChapterBackClickListener(BuyChapterActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (activity.webView.getWebView().canGoBack()) {
            activity.webView.getWebView().goBack();
        } else {
            activity.finish();
            Intent intent = new Intent(activity.getPackageName() + ".BuyChapterExitListenerReceiver");
            IntentUtil.putBookId(intent, activity.bookId);
            IntentUtil.putSourceFlag(intent, activity.sourceFlag);
            IntentUtil.putFromNotice(intent, activity.fromNotice);
            activity.sendBroadcast(intent);
        }
    }

    final BuyChapterActivity activity;
}
