/*
 * Wraps a subclass-supplied content view in a vertical layout with a refresh indicator above it,
 * below it, or both, hidden by negative padding, and lets the user drag the content to reveal an
 * indicator. onInterceptTouchEvent claims the gesture once a mostly vertical drag past the touch
 * slop starts at the top going down or at the bottom going up. onTouchEvent then follows the
 * finger, and updateScroll moves the layout by half the distance, switching state between 0 and 1
 * as the pull crosses headerHeight. A release in state 1 with a listener parks the indicator in
 * view and calls onRefresh. Any other release, or cancel, animates back to 0.
 */
package com.zenletix.android.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenletix.reader.android.R;

public abstract class Pull2Refresh extends LinearLayout {
	private RefreshListener listener;

	private boolean pulling;

	// 0 idle, 1 pulled past the indicator height, 2 refreshing
	private int state;

	// 1 pull from top, 2 pull from bottom, 3 both
	private int mode;

	/**
	 * Holds 1 for a pull from the top and 2 for a pull from the bottom. It is fixed to mode unless
	 * mode is 3, in which case each gesture sets it.
	 */
	private int direction;

	/**
	 * While this is true during a refresh, both touch handlers consume every event.
	 */
	private boolean locked;

	private boolean enabled;

	private float lastY;

	/**
	 * The finger's y at ACTION_DOWN. updateScroll measures the pull from this point, so the slop
	 * distance counts toward the pull.
	 */
	private float initialY;

	private float initialX;

	/**
	 * The measured indicator height, used both as the release threshold and as the padding offset.
	 * In mode 3 the footer's height replaces the header's.
	 */
	private int headerHeight;

	private int touchSlop;

	/**
	 * The animation in progress, if any. It is stopped before a new one starts, so two animators
	 * never drive the scroll at once.
	 */
	private ScrollAnimator scroller;

	private RefreshHeader headerView;
	
	private RefreshHeader footerView;

	private final Handler handler;

	/** The content view of the pull-to-refresh view. */
	public View contentView;

	/**
	 * Each constructor sets the same defaults before init, which calls the subclass's
	 * createContentView.
	 */
	public Pull2Refresh(Context context) {
		super(context);
		this.pulling = false;
		this.state = 0;
		this.mode = 1;
		this.locked = false;
		this.enabled = true;
		this.handler = new Handler();
		init(context, null);
	}

	public Pull2Refresh(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.pulling = false;
		this.state = 0;
		this.mode = 1;
		this.locked = false;
		this.enabled = true;
		this.handler = new Handler();
		init(context, attrs);
	}

	@SuppressLint("NewApi")
	public Pull2Refresh(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.pulling = false;
		this.state = 0;
		this.mode = 1;
		this.locked = false;
		this.enabled = true;
		this.handler = new Handler();
		init(context, attrs);
	}

	public final View getContentView() {
		return contentView;
	}

	public final boolean isRefreshing() {
		return state == 2 || state == 3;
	}

	public final void cancel() {
		if (this.state != 0) {
			reset();
		}
	}

	public final void setRefreshListener(RefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!this.enabled) {
			return false;
		}
		if (isRefreshing() && this.locked) {
			return true;
		}
		// A press that starts on a screen edge is left to other views.
		if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// A release in state 1 with a listener starts the refresh. Otherwise, including when
			// no listener is set, the view springs back to 0.
			if (this.pulling) {
				this.pulling = false;
				if (this.state == 1 && this.listener != null) {
					startRefresh(true);
					this.listener.onRefresh();
				} else {
					animateScrollTo(0);
				}
				return true;
			}
			return false;

		case MotionEvent.ACTION_DOWN:
			// Claiming the press when the content sits at a pullable edge keeps the later moves
			// coming to this view.
			if (isPullable()) {
				float y = event.getY();
				initialY = y;
				this.lastY = y;
				return true;
			}
			return false;

		case MotionEvent.ACTION_MOVE:
			if (this.pulling) {
				this.lastY = event.getY();
				updateScroll();
				return true;
			}
			return false;

		default:
			return false;
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (!this.enabled) {
			return false;
		}
		if (isRefreshing() && this.locked) {
			return true;
		}
		int action = event.getAction();
		// Once pulling has begun, every move is intercepted, so the content child stops receiving
		// moves.
		if (action != MotionEvent.ACTION_CANCEL && action != MotionEvent.ACTION_UP
				&& action != MotionEvent.ACTION_DOWN && this.pulling) {
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			this.pulling = false;
			return false;

		case MotionEvent.ACTION_DOWN:
			if (isPullable()) {
				float y = event.getY();
				initialY = y;
				this.lastY = y;
				this.initialX = event.getX();
				this.pulling = false;
				break;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (isPullable()) {
				float y = event.getY();
				// dy runs from the press point until pulling starts, because lastY is only moved
				// at that moment.
				float dy = y - this.lastY;
				float yDiff = Math.abs(dy);
				float xDiff = Math.abs(event.getX() - this.initialX);
				// The drag must exceed the touch slop and be more vertical than horizontal. For
				// example, dy 30 and dx 10 with a slop of 16 qualifies.
				if (yDiff > this.touchSlop && yDiff > xDiff) {
					if ((this.mode == 1 || this.mode == 3) && dy >= 0.0001F
							&& isAtTop()) {
						this.lastY = y;
						this.pulling = true;
						if (this.mode == 3) {
							this.direction = 1;
						}
					} else if ((this.mode == 2 || this.mode == 3)
							&& dy <= 0.0001F && isAtBottom()) {
						this.lastY = y;
						this.pulling = true;
						if (this.mode == 3) {
							this.direction = 2;
						}
					}
					break;
				}
			}
			break;
		}
		// Returns false until a pull begins, so the child scrolls normally in the meantime.
		return this.pulling;
	}

	protected abstract View createContentView(Context context,
			AttributeSet attrs);

	protected abstract boolean isAtTop();

	protected abstract boolean isAtBottom();

	protected void attachContent(Context context, View contentView) {
		// Zero height with weight 1 lets the content fill whatever space the indicators leave.
		addView(contentView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0F));
	}

	protected void reset() {
		this.state = 0;
		this.pulling = false;
		if (this.headerView != null)
			this.headerView.showReleaseState();
		if (this.footerView != null)
			this.footerView.showReleaseState();
		animateScrollTo(0);
	}

	protected void startRefresh(boolean animate) {
		this.state = 2;
		if (this.headerView != null) {
			this.headerView.showLoading();
		}
		if (this.footerView != null) {
			this.footerView.showLoading();
		}
		if (animate)
			animateScrollTo(this.direction == 1 ? -this.headerHeight
					: this.headerHeight);
	}

	protected final void setScrollPosition(int position) {
		scrollTo(0, position);
	}

	protected final void animateScrollTo(int position) {
		if (this.scroller != null) {
			this.scroller.stop();
		}
		if (getScrollY() != position) {
			this.scroller = new ScrollAnimator(this, this.handler,
					getScrollY(), position);
			this.handler.post(this.scroller);
		}
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(VERTICAL);
		this.touchSlop = ViewConfiguration.getTouchSlop();

		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		// mode is read first because it decides which indicators are built and how the padding
		// hides them.
		if (array.hasValue(R.styleable.PullToRefresh_mode)) {
			this.mode = array.getInteger(R.styleable.PullToRefresh_mode, this.mode);
		}
		this.contentView = createContentView(context, attrs);
		attachContent(context, this.contentView);
		
		String releaseText = context.getString(R.string.pull_release);
		String loadingText = context.getString(R.string.pull_loading);
		String pullText = context.getString(R.string.pull_to_refresh);
		if ((this.mode == 1) || (this.mode == 3)) {
			this.headerView = new RefreshHeader(context, 1, pullText, releaseText, loadingText);
			// Index 0 places the header above the content, while the footer is appended after it.
			addView(this.headerView, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			// The indicator is measured now, before layout, so its height is known for the padding
			// set below.
			measureView(this.headerView);
			this.headerHeight = this.headerView.getMeasuredHeight();
		}
		if ((this.mode == 2) || (this.mode == 3)) {
			this.footerView = new RefreshHeader(context, 2, pullText, releaseText, loadingText);
			addView(this.footerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			measureView(this.footerView);
			this.headerHeight = this.footerView.getMeasuredHeight();
		}
		
		if (array.hasValue(R.styleable.PullToRefresh_headerTextColor)) {
			int color = array.getColor(R.styleable.PullToRefresh_headerTextColor, Color.BLACK);
			if (this.headerView != null) {
				this.headerView.setTextColor(color);
			}
			if (this.footerView != null) {
				this.footerView.setTextColor(color);
			}
		}
		if (array.hasValue(R.styleable.PullToRefresh_headerBackground)) {
			setBackgroundResource(array.getResourceId(R.styleable.PullToRefresh_headerBackground, -65536));
		}
		if (array.hasValue(R.styleable.PullToRefresh_adapterViewBackground)) {
			this.contentView.setBackgroundResource(array.getResourceId(R.styleable.PullToRefresh_adapterViewBackground, -1));
		}
		array.recycle();

		// Hide the indicators behind negative padding until pulled
		switch (this.mode) {
		case 2:
			setPadding(0, 0, 0, -this.headerHeight);
			break;

		case 3:
			setPadding(0, -this.headerHeight, 0, -this.headerHeight);
			break;

		case 1:
		default:
			// For example, an 80 px header gets top padding of -80, which places it just above the
			// visible area.
			setPadding(0, -this.headerHeight, 0, 0);
		}
		if (this.mode != 3)
			this.direction = this.mode;
	}

	/**
	 * Measures a view outside of layout, with unbounded height unless a positive fixed height is
	 * set, so getMeasuredHeight is usable during init.
	 */
	private void measureView(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		int width = ViewGroup.getChildMeasureSpec(0, 0, params.width);
		int tempHeight = params.height;
		int height;
		if (tempHeight > 0)
			height = View.MeasureSpec.makeMeasureSpec(tempHeight,
					View.MeasureSpec.EXACTLY);
		else {
			height = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
		}
		view.measure(width, height);
	}

	private boolean updateScroll() {
		int scroll = getScrollY();
		float scrollY = initialY - lastY;
		// Clamping keeps a top pull at a negative scroll and a bottom pull at a positive scroll.
		switch (direction) {
		case 2:
			scrollY = Math.max(scrollY, 0.0f);
			break;

		case 1:
		default:
			scrollY = Math.min(scrollY, 0.0f);
		}
		// The view follows the finger at half speed
		int y = Math.round(scrollY / 2.0F);
		// Worked example: a press at 100 with the finger now at 300 gives -200, so the scroll is
		// -100. With an 80 px indicator, that exceeds the threshold and sets state 1.
		setScrollPosition(y);
		(this.direction == 2 ? this.footerView : this.headerView).updateArrowFrame(y);
		if ((y != 0) && (this.state == 0) && (headerHeight < Math.abs(y))) {
			this.state = 1;
			switch (this.direction) {
			case 1:
				this.headerView.showPullHint();
				break;

			case 2:
				this.footerView.showPullHint();
				break;
			}
			return true;
		} else if ((y != 0) && (this.state == 1)
				&& (this.headerHeight >= Math.abs(y))) {
			this.state = 0;
			switch (this.direction) {
			case 1:
				this.headerView.showReleaseText();
				break;

			case 2:
				this.footerView.showReleaseText();
				break;
			}
			return true;
		}
		return scroll != y;
	}

	private boolean isPullable() {
		switch (mode) {
		case 1:
			return isAtTop();
		case 2:
			return isAtBottom();
		case 3:
			// Mode 3 accepts either edge, and onInterceptTouchEvent then picks the direction from
			// the drag.
			return isAtBottom() || isAtTop();
		}
		return false;
	}
	
	@Override
	public void setLongClickable(boolean longClickable) {
		getContentView().setLongClickable(longClickable);
	}
}
