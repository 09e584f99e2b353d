/*
 * Disables the bookstore activity's refresh and search buttons when an attached animation starts
 * and enables them again when it ends, so neither can be pressed mid-animation; a repeat changes
 * nothing.
 */
package com.zenletix.reader.android.activities;

import android.view.animation.Animation;

class BookStoreAnimationListener implements Animation.AnimationListener {
    final BookStoreActivity activity;

    BookStoreAnimationListener(final BookStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        this.activity.refreshButton.setEnabled(false);
        this.activity.searchButton.setEnabled(false);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        this.activity.refreshButton.setEnabled(true);
        this.activity.searchButton.setEnabled(true);
    }
}
