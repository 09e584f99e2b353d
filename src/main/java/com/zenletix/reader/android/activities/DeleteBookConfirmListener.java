/*
 * Deletes the confirmed book through the book manager, then replaces the shelf's list with the
 * manager's books for the session user. It reloads the shelf before closing the dialog.
 */
package com.zenletix.reader.android.activities;

import android.view.View;

import com.zenletix.reader.android.views.ActionTextDialog;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;

class DeleteBookConfirmListener implements View.OnClickListener {
    final DeleteBookClickListener outer;
    final ActionTextDialog dialog;

    DeleteBookConfirmListener(final DeleteBookClickListener outer, final ActionTextDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        ReaderApplication.getBookManager().deleteBook(this.outer.outer.activity.books.get(this.outer.position).getId());
        // Fetching the list again, instead of removing one entry, keeps the shelf in step with
        // what the manager holds after the delete.
        this.outer.outer.activity.books = ReaderApplication.getBookManager().getBooks(ReaderApplication.getSession().getUserId());
        this.outer.outer.activity.reloadBooks();
        this.dialog.dismiss();
    }
}
