/*
 * List view with a header row whose reveal triggers onRefresh and a footer that triggers
 * onLoadMore, both on one PagingListener. onScroll notes whether the first row or the end rows are
 * visible. When scrolling comes to rest, onScrollStateChanged starts a refresh at the top or a
 * load at the bottom, if that side is enabled and not already busy. The owner ends the two
 * operations with stopRefresh and stopLoadMore; until then the same side cannot start again.
 */
package com.zenletix.reader.android.activity.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenletix.reader.android.R;

public class ZenletixPullListView extends ListView implements AbsListView.OnScrollListener {

    private XListViewFooter footer;
    private XListViewHeader header;
    private PagingListener refreshListener;
    private boolean footerAdded = false;
    private boolean footerEnabled;
    private boolean headerEnabled = true;
    private boolean atBottom;
    private boolean atTop;
    private boolean refreshing = false;
    private RelativeLayout headerContainer;
	private RefreshState state = RefreshState.IDLE;

    public ZenletixPullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZenletixPullListView(Context context) {
        super(context);
        init(context);
    }

    public ZenletixPullListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private final boolean isLoading() {
        return state == RefreshState.LOADING;
    }

    private void setState(RefreshState newState) {
        state = newState;
        switch (state) {
            case IDLE:
                onIdle();
                break;
            case LOADING:
                onLoading();
                break;
        }
    }
    
    
    private void onIdle() {
        footer.setState(0);
    }

    private void onLoading() {
        footer.setState(2);
        if (refreshListener != null) {
            refreshListener.onLoadMore();
        }
    }
    

    public void setTextColorScheme(String color) {
        header.setTextColorScheme(color);
        footer.setTextColorScheme(color);
    }

    private void init(Context context) {
        // On Honeycomb and earlier the scrolling cache is turned off and the cache colour hint
        // made fully transparent.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
            setScrollingCacheEnabled(false);
            setCacheColorHint(Color.argb(00, 0, 0, 0));
        }
        super.setOnScrollListener(this);
        header = new XListViewHeader(context);
        headerContainer = (RelativeLayout) header.findViewById(R.id.header_container);
        // The header is added here, before any adapter, so it takes position 0; the footer waits
        // for the first setAdapter.
        addHeaderView(header);

        footer = new XListViewFooter(context);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enabled) {
        headerEnabled = enabled;
        if (!headerEnabled) {
            headerContainer.setVisibility(View.GONE);
        } else {
            headerContainer.setVisibility(View.VISIBLE);
        }
    }

    public void setPullLoadEnable(boolean enabled) {
        footerEnabled = enabled;
        if (!footerEnabled) {
            // Disabling also removes any click listener from the footer. Enabling resets it to the
            // same state value that onIdle uses.
            footer.hide();
            footer.setOnClickListener(null);
        } else {
            footer.show();
            footer.setState(0);
        }
    }

    public void stopRefresh() {
        // Only a running refresh is reset, so extra calls do nothing.
        if (refreshing) {
            refreshing = false;
            header.setState(0);
        }
    }

    public void stopLoadMore() {
    	// Going back to IDLE resets the footer without calling the listener, which lets the next
    	// rest at the bottom load again.
    	setState(RefreshState.IDLE);
}

    private void startRefresh() {
        header.setState(2);
        // refreshListener must be set; onScrollStateChanged checks it and headerEnabled before
        // calling this.
        if (headerEnabled && !refreshing) {
            refreshing = true;
        }
        refreshListener.onRefresh();
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // The top and bottom checks are independent, so a list short enough to show both ends can
        // start a load and a refresh on the same stop.
        if (atBottom && refreshListener != null) {
            if (scrollState == SCROLL_STATE_IDLE) {
                if (footerEnabled) {
                    if (atBottom) {
                        if (!isLoading()) {
                            setState(RefreshState.LOADING);
                        }
                    }
                }
            }
        }
        // reaching the top loads the earlier page through the header
        if (atTop && refreshListener != null) {
            // Only once the list rests there: a fling that starts at the top leaves it.
            if (scrollState == SCROLL_STATE_IDLE) {
                if (headerEnabled) {
                    if (!refreshing) {
                        startRefresh();
                    }
                }
            }
        }

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (refreshListener != null) {
            // atBottom counts the footer row: first 0, visible 20 and total 21 give 20 >= 20.
            // atTop means the header row at position 0 is at least partly visible.
            atBottom = totalItemCount > 0
                    && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
            atTop = firstVisibleItem == 0;
        }
    }

    public void setListener(PagingListener listener) {
        refreshListener = listener;
    }
}
