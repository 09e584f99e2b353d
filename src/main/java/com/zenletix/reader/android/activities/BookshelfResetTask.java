/*
 * Timer task that sets the static BookshelfActivity.backPressedOnce flag to false when it fires.
 * The flag is shared across every shelf instance.
 */
package com.zenletix.reader.android.activities;

import java.util.TimerTask;

class BookshelfResetTask extends TimerTask {
    final BookshelfActivity activity;

    BookshelfResetTask(final BookshelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BookshelfActivity.backPressedOnce = false;
    }
}
