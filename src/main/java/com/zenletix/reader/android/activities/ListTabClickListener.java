/*
 * Switches the shelf to right mode and updates the selection state of both mode buttons. Taps are
 * ignored while editing, so the mode cannot change in the middle of an edit.
 */
package com.zenletix.reader.android.activities;

import android.view.View;

class ListTabClickListener implements View.OnClickListener {
    ListTabClickListener(BookshelfActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (!activity.editing) {
            activity.rightModeButton.setSelected(true);
            activity.leftModeButton.setSelected(false);
            activity.showRightMode();
        }
    }

    final BookshelfActivity activity;
}
