/*
 * List view with a load-more footer that asks its CommentLoadCallback for the next page. This
 * happens when the user drags toward the end and the list comes to rest at the bottom. Touch
 * events record the drag direction, and onScroll records whether the end is visible.
 * onScrollStateChanged combines these with the enabled flag and the load state. The owner must
 * call onLoadComplete when the page arrives or fails, so another load can start.
 */
package com.zenletix.reader.android.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenletix.reader.android.R;

public class ZenletixListView extends ListView implements AbsListView.OnScrollListener {

	private LinearLayout footerView;
	private CommentLoadCallback loadMoreListener;
	private boolean footerAdded = false;
	private boolean loadMoreEnabled = true;
	private float lastTouchY;
	private boolean scrollingDown = true;	
	private boolean atBottom;
	private RelativeLayout footerContainer;
	private LoadState state = LoadState.IDLE;
	private ImageView backgroundView;
	private ProgressBar footerProgress;
	private TextView footerText;

	public ZenletixListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ZenletixListView(Context context) {
		super(context);
		init(context);
	}

	public ZenletixListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void onLoadComplete() {
		// Returning to IDLE shows the load-more text without calling the listener.
		setState(LoadState.IDLE);
	}
	
	private void setState(LoadState newState) {
		state = newState;
		switch (state) {
			case IDLE :
				showFooterIdle();
				break;
			case LOADING :
				showFooterLoading();
				break;
		}
	}
	
	private void showFooterLoading() {
		footerProgress.setVisibility(View.VISIBLE);
		footerText.setText(R.string.footer_loading);
		if (loadMoreListener != null) {
			// The listener is called from the state change itself, so each move to LOADING with a
			// listener set starts one load.
			loadMoreListener.onLoadMore();
		}
	}

	private void showFooterIdle() {
		footerProgress.setVisibility(View.INVISIBLE);
		footerText.setText(R.string.load_more);
	}	

	private final boolean isLoading() {
		return state == LoadState.LOADING;
	}

	public void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
		if (!loadMoreEnabled) {
			// Only the inner container is hidden; the footer view stays in the list.
			footerContainer.setVisibility(View.GONE);
		} else {
			footerContainer.setVisibility(View.VISIBLE);
		}

	}

	public void setOnLoadMoreListener(CommentLoadCallback loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	private void init(Context context) {
		super.setOnScrollListener(this);
		// Inflated without a parent; the footer joins the list on the first setAdapter.
		footerView = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.loadmore_footer, null);
		footerContainer = (RelativeLayout) footerView.findViewById(R.id.footer_container);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.progress);
		footerText = (TextView) footerView.findViewById(R.id.footer_text);
		backgroundView = (ImageView) footerView
				.findViewById(R.id.footer_background);
	}

	public void setFooterBackground(int color) {
		backgroundView.setBackgroundColor(color);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// footerAdded keeps later setAdapter calls from adding a second footer.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A falling raw Y means the finger moves up, which scrolls toward the end of the list.
			if (event.getRawY() - lastTouchY < 0) {
				scrollingDown = true;
			} else {
				scrollingDown = false;
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (loadMoreListener != null) {
			// Counts the footer row too. First 40, visible 10 and total 51 reach index 50, so
			// atBottom is true.
			atBottom = totalItemCount > 0
					&& firstVisibleItem + visibleItemCount >= totalItemCount - 1;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads only when all of these hold: the last drag went toward the end, a listener is set,
		// load-more is enabled, scrolling has stopped at the bottom and no load is running.
		if (scrollingDown && loadMoreListener != null) {
			if (loadMoreEnabled) {
				if (scrollState == SCROLL_STATE_IDLE && atBottom) {
					if (!isLoading()) {
						setState(LoadState.LOADING);			
					}
				}
			}
		}
	}
}
