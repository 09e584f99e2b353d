package com.zenletix.reader.android.activities;

import android.view.View;

import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.reader.book.Advertise;

/**
 * Opens the target of one bookshelf entry, based on the entry's type.
 */
class BookshelfBookClickListener implements View.OnClickListener {
    final BookshelfActivity activity;
    private final Advertise book;

    BookshelfBookClickListener(final BookshelfActivity activity, final Advertise book) {
        this.activity = activity;
        this.book = book;
    }

    @Override
    public void onClick(final View v) {
        // Clicks do nothing when the session has no user.
        if (ReaderApplication.getSession().getUser() != null)
            // The entry type decides how its target is opened.
            switch (this.book.getType()) {
            // Type 0 passes the entry's parameter to loadGridBooks, type 1 passes its id to
            // loadListBooks, and type 2 starts the named class with the parameter; any other type
            // is ignored.
            case 0:
                this.activity.loadGridBooks(Long.parseLong(this.book.getParameter()));
                break;
            case 1:
                this.activity.loadListBooks(this.book.getId());
                break;
            case 2:
                this.activity.startActivityByClass(this.book.getClassName(), this.book.getParameter());
                break;
            }
    }
}
