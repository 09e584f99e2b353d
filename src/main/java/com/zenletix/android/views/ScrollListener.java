/*
 * A callback interface that receives a vertical scroll position as an int.
 */
package com.zenletix.android.views;

public interface ScrollListener {
    void onScroll(int y);
}
