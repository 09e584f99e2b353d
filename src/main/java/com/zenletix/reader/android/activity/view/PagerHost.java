/*
 * Implemented by the activity hosting PagerFragment to receive touch-mode changes and URLs.
 */
package com.zenletix.reader.android.activity.view;

public interface PagerHost {
    public abstract void onPagerTouchChanged(int touchMode);

	public abstract void onUrlReceived(String url);
}
