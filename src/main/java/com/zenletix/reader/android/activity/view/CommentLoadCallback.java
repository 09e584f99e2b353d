/*
 * Single-method callback for requesting that more comments be loaded.
 */
package com.zenletix.reader.android.activity.view;

public interface CommentLoadCallback {
    public void onLoadMore();
}
