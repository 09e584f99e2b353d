/*
 * Pull-down gesture handling works in three steps. onInterceptTouchEvent takes a move from the
 * child only in a direction the bar can travel, onTouchEvent then drags or collapses, and
 * ACTION_UP calls settleOnRelease. expand and collapse start a Scroller that computeScroll replays
 * into the bar's top margin frame by frame. The touch methods share lastY, isOpen and isFlinging.
 * setBusy and setEditable arrive through the callback registered in setBookshelfActivity, which
 * must be called before any release or lock because expand and collapse use that activity.
 */
package com.zenletix.reader.android.views;

import com.zenletix.reader.android.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.zenletix.reader.android.activities.BookshelfActivity;
import com.zenletix.reader.android.activities.BookshelfRefreshCallback;
import com.zenletix.reader.android.alarm.BookChecker;
import com.zenletix.reader.android.util.DebugLog;
import com.zenletix.reader.android.util.DeviceInfo;

/**
 * Pull-down container whose first child is a top bar kept hidden by a negative top margin;
 * dragging down reveals it, sets the activity loading and syncs the shelf, dragging up hides it
 * again.
 */
public class BooklShelfUpDownView extends LinearLayout implements
		BookshelfRefreshCallback {

	private View contentView;
	private Scroller scroller;
	/**
	 * Starts as -70 dp and becomes pixels in initView. Its negation is the bar's height, and the
	 * value itself is the bar's closed top margin.
	 */
	private int hiddenMargin = -70;
	private boolean isOpen = false;
	/**
	 * Raw screen Y of the last event, shared by both touch methods so that dy is measured between
	 * consecutive events.
	 */
	private int lastY;
	/**
	 * Set by setBusy. While it is true, moveContent ignores drags.
	 */
	private boolean isLocked = false;
	/**
	 * Set when a move drags or collapses the bar. settleOnRelease only collapses when it is set.
	 */
	private boolean isFlinging = false;
	private BookshelfActivity bookshelfActivity;

	private Context context;

	public BooklShelfUpDownView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public BooklShelfUpDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();

	}

	private void initView() {
		scroller = new Scroller(context);
		hiddenMargin = DeviceInfo.dp2px(context, hiddenMargin);
		contentView = LayoutInflater.from(context).inflate(
				R.layout.layout_bookshelf_top_bar_container, null);
		// The height equals -hiddenMargin and the top margin equals hiddenMargin, so the bar
		// starts fully above this view's top edge.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				-hiddenMargin);
		params.topMargin = hiddenMargin;
		addView(contentView, params);

	}

	public void setBookshelfActivity(BookshelfActivity bookshelfActivity) {
		this.bookshelfActivity = bookshelfActivity;
		// Registers this view as the activity's shelf controller, so that setBusy and setEditable
		// calls reach it.
		this.bookshelfActivity.setShelfController(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			DebugLog.error("ACTION_MOVE");
			int dy = y - lastY;
			// A downward move of more than 2 px drags the bar only while it is closed. An upward
			// move of 2 px or more collapses it at once, whether open or not.
			if (dy > 2 && !isOpen) {
				isFlinging = true;
				moveContent(dy);
			} else if (dy <= -2) {
				isFlinging = true;
				collapse();
			}
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
			DebugLog.error("ACTION_UP");
			settleOnRelease();
			break;
		}
		return true;
	}

	private synchronized void settleOnRelease() {
		LayoutParams layoutParams = (LayoutParams) contentView
				.getLayoutParams();
		DebugLog.error("fling()" + layoutParams.topMargin);
		// A margin above 0 means the bar was pulled at least fully into view, so it animates to 0
		// and opens. Otherwise a bar that was moved slides back.
		if (layoutParams.topMargin > 0) {
			expand();
		} else {
			if (isFlinging) {
				collapse();
			}
		}

	}

	private void collapse() {

		LayoutParams layoutParams = (LayoutParams) contentView
				.getLayoutParams();

		int top = layoutParams.topMargin;
		// The last argument of startScroll is a distance, so the animation ends at top +
		// hiddenMargin. For example, top 0 with hiddenMargin -140 runs from 0 to -140.
		scroller.startScroll(0, top, 0, hiddenMargin);
		contentView.invalidate();
		invalidate();
		isOpen = false;

		bookshelfActivity.setLoading(false);
		isFlinging = false;

	}

	private void expand() {

		LayoutParams layoutParams = (LayoutParams) contentView
				.getLayoutParams();

		int top = layoutParams.topMargin;
		// Scrolls by -top so the animation ends at margin 0 with the bar fully shown. For top 60
		// it runs from 60 down to 0.
		int dy = 0 - top;
		scroller.startScroll(0, top, 0, dy);
		contentView.invalidate();
		invalidate();
		isOpen = true;

		bookshelfActivity.setLoading(true);
		// The pull syncs the shelf as the main screen does when it starts.
		new BookChecker(context.getApplicationContext()).check();
		isFlinging = false;

	}

	@Override
	public void computeScroll() {
		// Runs during drawing. While the scroller is active, each frame copies its current Y into
		// the top margin, never below hiddenMargin, and postInvalidate requests the next frame.
		if (scroller.computeScrollOffset()) {
			int currY = scroller.getCurrY();
			LayoutParams layoutParams = (LayoutParams) contentView
					.getLayoutParams();
			layoutParams.topMargin = Math.max(currY, hiddenMargin);
			contentView.setLayoutParams(layoutParams);
			contentView.invalidate();
			postInvalidate();
		}
	}

	private void moveContent(int dy) {
		if (isLocked) {
			return;
		}
		LayoutParams layoutParams = (LayoutParams) contentView
				.getLayoutParams();
		if (dy > 0) {
			// The drag is damped to 70% of finger movement. A 10 px move lowers the margin by 7
			// px, and any fractional part is truncated.
			layoutParams.topMargin = (int) (layoutParams.topMargin + dy * 0.7f);
			contentView.setLayoutParams(layoutParams);
			contentView.invalidate();
			invalidate();

		}

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		int action = ev.getAction();
		int y = (int) ev.getRawY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int dy = y - lastY;
			lastY = y;
			// Intercepts only a downward move of more than 5 px while closed with the list at its
			// top, or an upward move of more than 5 px while open. All other moves stay with the
			// child.
			if ((dy > 5 && !isOpen && isListAtTop()) || (dy < -5 && isOpen)) {
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * Checks only the child at index 1. A ListView counts as at top when its first item is visible
	 * and aligned, and a ScrollView when scrollY is 0. Any other child type, or having no second
	 * child, counts as not at top.
	 */
	private boolean isListAtTop() {
		View listViewWrapper;
		if (getChildCount() > 1) {
			listViewWrapper = getChildAt(1);
			if (listViewWrapper instanceof ListView) {
				ListView listView = (ListView) listViewWrapper;
				// Treats the first row as at top when it sits within 3 px of the list padding; an
				// empty list has no child 0 and is at its top.
				boolean firstRowAtTop = listView.getChildCount() == 0 || (Math
						.abs(listView.getChildAt(0).getTop()
								- listView.getListPaddingTop()) < 3);
				boolean firstItemShown = listView.getFirstVisiblePosition() == 0;
				return firstRowAtTop && firstItemShown;
			} else if (listViewWrapper instanceof ScrollView) {
				ScrollView scrollView = (ScrollView) listViewWrapper;
				return scrollView.getScrollY() == 0;
			}
		}
		return false;
	}

	@Override
	public void setBusy(boolean busy) {
		isLocked = busy;
		// Locking while open also collapses the bar, which calls setLoading(false) on the
		// activity.
		if (isLocked && isOpen) {
			collapse();
		}
	}

	@Override
	public void setEditable(boolean editable) {
		if (editable) {
			// Starts a one-pixel scroll from 1 to 0 and marks the bar open, so computeScroll moves
			// the top margin to 0.
			scroller.startScroll(0, 1, 0, -1);
			contentView.invalidate();
			invalidate();
			isOpen = true;
		}

	}
}
