/*
 * Performs the single-book delete after confirmation. It deletes the book whose id sits at the
 * stored position, reloads the shelf's list from storage, hides the cell menu and refreshes the
 * activity.
 */
package com.zenletix.reader.android.activities;

import android.view.View;
import android.widget.LinearLayout;

import com.zenletix.reader.android.views.ActionTextDialog;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;

class BookDeleteConfirmClickListener implements View.OnClickListener {
    BookDeleteConfirmClickListener(BookshelfListItemLongClickListener parent, int position, LinearLayout layout,
            ActionTextDialog dialog) {
        this.parent = parent;
        this.position = position;
        this.layout = layout;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // The id has to be read before the next line replaces books, because the position refers
        // to the old list.
        ReaderApplication.getStorage().deleteBook(parent.activity.books.get(position).getBookId());
        parent.activity.books = ReaderApplication.getStorage().loadBooks(ReaderApplication.getAppLibrary().getShelfId());
        layout.setVisibility(View.GONE);
        // reloadBooks is called only after books has been replaced with the freshly loaded list.
        parent.activity.reloadBooks();
        this.dialog.dismiss();
    }

    final BookshelfListItemLongClickListener parent;
    private final int position;
    private final LinearLayout layout;
    private final ActionTextDialog dialog;
}
