package com.zenletix.reader.android.views;

import android.view.View;

/**
 * Told when the download dialog closes; the view is null on cancel.
 */
public interface ViewClickCallback {
    //the click event
    public  void onViewClick(View view);
}
