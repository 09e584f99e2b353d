package com.zenletix.reader.library.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zenletix.reader.library.core.application.BaseApplication;
import com.zenletix.reader.library.text.view.TextLayout;
import com.zenletix.reader.library.text.view.TextPageView;

/**
 * The widget that the reader's page is drawn on. It hands touches to the page view as taps, long
 * presses and finger moves, and turns the page at the end of a flick that went far enough.
 */
public class ViewConfig extends View {
	private BaseApplication application;
	/**
	 * Pixels a finger may travel and still count as a tap, scaled for the display.
	 */
	private final int touchSlop;
	private int downX;
	private int downY;
	private boolean moved;
	private boolean longPressed;
	private long lastTapTime;
	private int lastTapX;
	private int lastTapY;
	// The flick under way: where it started and along which direction pages move.
	private boolean scrolling;
	private int scrollStartX;
	private int scrollStartY;
	private Direction scrollDirection = Direction.rightToLeft;
	private PageIndex pendingTurn = PageIndex.current;

	/**
	 * Runs after the long-press timeout unless a move past the slop, a lift or a cancel removed it
	 * first.
	 */
	private final Runnable longPressTask = new Runnable() {
		public void run() {
			TextPageView view = getPageView();
			if (view != null && !moved) {
				longPressed = true;
				// Ends any flick, so finishScrolling turns no page after a long press.
				scrolling = false;
				view.onFingerLongPress(downX, downY);
				repaint();
			}
		}
	};

	public ViewConfig(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Focusable so that key events can reach the widget.
		setFocusable(true);
	}

	public void setApplication(BaseApplication application) {
		this.application = application;
	}

	/**
	 * Null without an application or when its current view is not a page view; the handlers then
	 * do nothing.
	 */
	private TextPageView getPageView() {
		TextLayout view = application != null ? application.getCurrentView() : null;
		return view instanceof TextPageView ? (TextPageView) view : null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		TextPageView view = getPageView();
		if (view != null) {
			view.paint(canvas);
		}
	}

	/**
	 * Drops the flick under way.
	 */
	public void reset() {
		scrolling = false;
		pendingTurn = PageIndex.current;
	}

	public void repaint() {
		// postInvalidate, so it can be called from any thread.
		postInvalidate();
	}

	public void refresh() {
		reset();
		repaint();
	}

	public void show() {
		setVisibility(View.VISIBLE);
		repaint();
	}

	// ---------------------------------------------------------------- flicks

	public void startManualScrolling(int x, int y, Direction direction) {
		scrolling = true;
		scrollStartX = x;
		scrollStartY = y;
		scrollDirection = direction;
		// A new flick starts with no turn pending.
		pendingTurn = PageIndex.current;
	}

	public void scrollManuallyTo(int x, int y) {
		findPageToTurn(x, y, scrollDirection);
	}

	/**
	 * The page that a flick from its start to (x, y) turns to, kept for finishScrolling: one that
	 * went a tenth of the page (at least the touch slop) against the direction in which pages move
	 * goes on, one the other way goes back.
	 */
	public PageIndex findPageToTurn(int x, int y, Direction direction) {
		TextPageView view = getPageView();
		// Reset first, so a flick that is off, too short or not allowed leaves no turn pending.
		pendingTurn = PageIndex.current;
		if (!scrolling || view == null || !view.isSwipeEnabled()) {
			return pendingTurn;
		}
		if (direction == null) {
			direction = scrollDirection;
		}
		int shift = direction.isHorizontal ? x - scrollStartX : y - scrollStartY;
		int size = direction.isHorizontal ? getWidth() : getHeight();
		// A tenth of the page but at least the slop, e.g. width 1080 needs a 108-pixel shift.
		if (Math.abs(shift) >= Math.max(touchSlop, size / 10)) {
			boolean forward = shift < 0;
			// Forward is against the page movement: left for rightToLeft, up for up, right for
			// leftToRight, down for down.
			if (direction == Direction.leftToRight || direction == Direction.down) {
				forward = !forward;
			}
			pendingTurn = forward ? PageIndex.next : PageIndex.previous;
		}
		return pendingTurn;
	}

	/**
	 * Ends a flick with the turn it calls for (pages are turned without animation frames).
	 */
	public PageIndex startAnimatedScrolling(int x, int y, Direction direction) {
		// Runs no animation; it only records the turn, as findPageToTurn does.
		return findPageToTurn(x, y, direction);
	}

	/**
	 * Turns to the page that the flick chose, when the view lets it.
	 */
	public void finishScrolling(int x, int y) {
		TextPageView view = getPageView();
		// Taken and cleared before turnPage, so nothing that runs during the turn sees it pending.
		PageIndex turn = pendingTurn;
		scrolling = false;
		pendingTurn = PageIndex.current;
		if (view != null && turn != PageIndex.current) {
			view.turnPage(turn);
		}
		repaint();
	}

	// ---------------------------------------------------------------- touches

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		TextPageView view = getPageView();
		if (view == null) {
			return false;
		}
		// Touch coordinates are truncated to whole pixels.
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			moved = false;
			longPressed = false;
			view.onGestureStart(x, y);
			// The long press fires after the system timeout unless a move, lift or cancel removes
			// it.
			postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
			view.onFingerPress(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			// Movement is the larger of the two axis distances; once past the slop the gesture
			// stays a move.
			if (!moved && Math.max(Math.abs(x - downX), Math.abs(y - downY)) > touchSlop) {
				moved = true;
				removeCallbacks(longPressTask);
			}
			// After a long press, moves go to the long-press handler even within the slop.
			if (longPressed) {
				view.onFingerMoveAfterLongPress(x, y);
			} else if (moved) {
				view.onFingerMove(x, y);
			}
			break;
		case MotionEvent.ACTION_UP:
			removeCallbacks(longPressTask);
			if (longPressed) {
				view.onFingerReleaseAfterLongPress(x, y);
			} else {
				view.onFingerRelease(x, y);
				if (!moved) {
					// uptimeMillis does not jump with wall-clock changes.
					long now = SystemClock.uptimeMillis();
					// A tap within the double-tap timeout and the slop of the last one is a double
					// tap. Both taps still get onFingerRelease, and the first also gets
					// onSingleTap.
					if (now - lastTapTime < ViewConfiguration.getDoubleTapTimeout()
							&& Math.abs(x - lastTapX) <= touchSlop && Math.abs(y - lastTapY) <= touchSlop) {
						// Cleared so that a third quick tap starts a new pair instead of another
						// double tap.
						lastTapTime = 0;
						view.onDoubleTap(x, y);
					} else {
						lastTapTime = now;
						lastTapX = x;
						lastTapY = y;
						view.onSingleTap(x, y);
					}
				}
			}
			repaint();
			break;
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(longPressTask);
			// A cancelled gesture drops any flick without turning a page or calling a release
			// handler.
			reset();
			break;
		default:
			break;
		}
		// Consumes every event while a page view exists, so the widget keeps getting the rest of
		// the gesture after ACTION_DOWN.
		return true;
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		TextPageView view = getPageView();
		if (view != null && event.getActionMasked() == MotionEvent.ACTION_SCROLL) {
			// Axis values are negated and truncated, so a fraction under 1 scrolls by 0, e.g. a
			// vertical value of 1.0 gives -1.
			return view.onScroll(-(int) event.getAxisValue(MotionEvent.AXIS_HSCROLL),
					-(int) event.getAxisValue(MotionEvent.AXIS_VSCROLL));
		}
		// Other generic motions get View's default handling.
		return super.onGenericMotionEvent(event);
	}
}
