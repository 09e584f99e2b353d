/*
 * Deletes every selected book after confirmation, then leaves edit mode. Each id in
 * selectedBookIds is deleted from storage and the field is set to null. The current mode's adapter
 * leaves edit mode, the books are reloaded and the edit menu is hidden. List mode also updates the
 * empty state and shows the add-books icon again; both modes then restore the banner and the
 * editing flag.
 */
package com.zenletix.reader.android.activities;

import android.view.View;

import com.zenletix.reader.android.views.ActionTextDialog;
import com.zenletix.reader.library.ui.android.app.ReaderApplication;

class BookshelfDeleteConfirmClickListener implements View.OnClickListener {
    BookshelfDeleteConfirmClickListener(BookshelfEditClickListener parent, ActionTextDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        if (parent.activity.leftMode) {
            // selectedBookIds holds boxed Long ids; the loop unboxes each one before deleting.
            for (long bookId : parent.activity.selectedBookIds) {
                ReaderApplication.getStorage().deleteBook(bookId);
            }
            parent.activity.selectedBookIds = null;
            parent.activity.gridAdapter.setEditMode(false);
            parent.activity.reloadBooks();
            parent.activity.menuView.hideEditMenu();
            dialog.dismiss();
        } else {
            // This is the same deletion loop as grid mode. The branches differ only in which
            // adapter is reset and in the list-only steps after dismiss.
            for (long bookId : parent.activity.selectedBookIds) {
                ReaderApplication.getStorage().deleteBook(bookId);
            }
            parent.activity.selectedBookIds = null;
            parent.activity.listAdapter.setEditMode(false);
            parent.activity.reloadBooks();
            parent.activity.menuView.hideEditMenu();
            dialog.dismiss();
            parent.activity.updateEmptyState();
            parent.activity.addBooksIcon.setVisibility(View.VISIBLE);
        }
        parent.activity.showBanner();
        // Next, the parent (cast to ZenleTixActivity) gets View.VISIBLE for its bottom menu,
        // whereas entering edit mode passed 1.
        parent.activity.setEditing(false);
        ((ZenleTixActivity) parent.activity.getParent()).setBottomMenuVisible(View.VISIBLE);
    }

    final BookshelfEditClickListener parent;
    private final ActionTextDialog dialog;
}
