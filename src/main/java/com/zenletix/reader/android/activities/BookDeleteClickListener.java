/*
 * Handles the delete entry of the long-press menu. It closes the menu dialog and opens a
 * confirmation dialog naming the book at the given position. Its cancel, close and confirm
 * listeners all receive the same cell-menu layout, so each of them can hide it.
 */
package com.zenletix.reader.android.activities;

import android.view.View;
import android.widget.LinearLayout;

import com.zenletix.reader.android.views.ActionTextDialog;
import com.zenletix.reader.android.views.DoubleTextDialog;

class BookDeleteClickListener implements View.OnClickListener {
    BookDeleteClickListener(BookshelfListItemLongClickListener parent, DoubleTextDialog dialog, int pos,
            LinearLayout layout) {
        this.parent = parent;
        this.dialog = dialog;
        this.position = pos;
        this.layout = layout;
    }

    public void onClick(View v) {
        // The menu dialog is dismissed before the confirmation is built, so the two dialogs are
        // not on screen together.
        dialog.dismiss();
        final ActionTextDialog actionDialog = new ActionTextDialog(parent.activity);
        actionDialog.setOnCancelListener(new BookDeleteCancelListener(this, actionDialog));
        // The position indexes activity.books as it stands now; the confirm listener reads the
        // same index again when tapped.
        actionDialog.messageView.setText("确认删除《" + parent.activity.books.get(position).getBookName() + "》 ？");
        actionDialog.secondButton.setOnClickListener(new BookDeleteCloseClickListener(parent, layout, actionDialog));
        actionDialog.firstButton.setOnClickListener(new BookDeleteConfirmClickListener(
                parent, position, layout, actionDialog));
        actionDialog.showFullWidth();
    }

    final BookshelfListItemLongClickListener parent;
    private final DoubleTextDialog dialog;

    private final int position;

    final LinearLayout layout;
}
