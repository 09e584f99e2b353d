/*
 * Animates a Pull2Refresh scroll from one y to another over 190 ms with an ease-in, ease-out
 * curve. It reposts itself on the handler every 16 ms until it lands on the target or stop is
 * called.
 */
package com.zenletix.android.views;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

final class ScrollAnimator implements Runnable {

	private final Handler handler;
	
	private final int fromY;

	private final int toY;

	private boolean running;

	private long startTime;

	private int currentPosition;

	private final Interpolator interpolator;

	final Pull2Refresh pullView;

	public ScrollAnimator(Pull2Refresh pullView, Handler handler, int fromY,
			int toY) {
		this.pullView = pullView;
		this.running = true;
		this.startTime = -1L;
		this.currentPosition = -1;

		this.handler = handler;
		this.fromY = fromY;
		this.toY = toY;
		this.interpolator = new AccelerateDecelerateInterpolator();
	}

	@Override
	public void run() {
		// The first run only records the start time, so movement begins on the next tick.
		if (this.startTime == -1L) {
			this.startTime = System.currentTimeMillis();
		} else {
			// Progress in thousandths over a 190 ms animation
			long progress = (System.currentTimeMillis() - this.startTime) * 1000L
					/ 190L;
			progress = Math.max(Math.min(progress, 1000L), 0L);
			float distance = this.fromY - this.toY;
			// For example, 95 ms gives a progress of 500 and an interpolation of 0.5, so the view
			// sits halfway from fromY to toY.
			int offset = Math.round(this.interpolator.getInterpolation(progress
					/ 1000.0F)
					* distance);
			this.currentPosition = (this.fromY - offset);
			this.pullView.setScrollPosition(this.currentPosition);
		}
		if ((this.running) && (this.toY != this.currentPosition))
			this.handler.postDelayed(this, 16L);
	}

	public void stop() {
		this.running = false;
		this.handler.removeCallbacks(this);
	}
}
