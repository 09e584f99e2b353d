/*
 * Callbacks for refreshing a list and for loading more of its items.
 */
package com.zenletix.reader.android.activity.view;

public interface PagingListener {
    public void onRefresh();

    public void onLoadMore();
}
