/*
 * Does nothing unless the session has a user, and the advert stays fixed for the listener's
 * lifetime.
 */
package com.zenletix.reader.android.activities;

import android.view.View;

import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.reader.book.Advertise;

/**
 * Opens the target of the shelf's cover advert, based on the advert's type.
 */
class BookshelfAdvertClickListener implements View.OnClickListener {
    final BookshelfActivity activity;
    private final Advertise advertise;

    BookshelfAdvertClickListener(final BookshelfActivity activity, final Advertise advertise) {
        this.activity = activity;
        this.advertise = advertise;
    }

    @Override
    public void onClick(final View v) {
        if (ReaderApplication.getSession().getUser() != null)
            // The entry type decides how its target is opened.
            switch (this.advertise.getType()) {
            // The parameter must be a decimal long, or Long.parseLong throws
            // NumberFormatException.
            case 0:
                this.activity.loadGridBooks(Long.parseLong(this.advertise.getParameter()));
                break;
            case 1:
                // This branch uses the advert's own id, not its parameter.
                this.activity.loadListBooks(this.advertise.getId());
                break;
            case 2:
                // The class name and parameter go to the activity to start. Any type other than 0,
                // 1 or 2 matches no case and does nothing.
                this.activity.startActivityByClass(this.advertise.getClassName(), this.advertise.getParameter());
                break;
            }
    }
}
