/*
 * Consumes every touch on the attached view while the shelf's loading flag is set. When the flag
 * is clear it returns false, so normal touch handling goes ahead.
 */
package com.zenletix.reader.android.activities;

import android.view.MotionEvent;
import android.view.View;

class BookshelfTouchListener implements View.OnTouchListener {
    final BookshelfActivity activity;

    BookshelfTouchListener(final BookshelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        return this.activity.loading;
    }
}
