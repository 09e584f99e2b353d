/*
 * Sends a click on the user-center back control to the activity's normal back handling, so the
 * control and the back key behave alike.
 */
package com.zenletix.reader.android.activities;

import android.view.View;

class BookUsercenterBackListener implements View.OnClickListener {
    final BookUsercenterActivity activity;

    BookUsercenterBackListener(final BookUsercenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.activity.onBackPressed();
    }
}
