/*
 * Swaps the long-press menu dialog for a delete confirmation that names the book at the captured
 * position. The first button deletes the book, while the second button and cancelling both hide
 * the menu strip.
 */
package com.zenletix.reader.android.activities;

import android.view.View;
import android.widget.LinearLayout;

import com.zenletix.reader.android.views.ActionTextDialog;
import com.zenletix.reader.android.views.DoubleTextDialog;

class DeleteBookClickListener implements View.OnClickListener {
    final BookshelfGridItemLongClickListener outer;
    final int position;
    final LinearLayout layout;
    private final DoubleTextDialog dialog;

    DeleteBookClickListener(final BookshelfGridItemLongClickListener outer, final int position, final DoubleTextDialog dialog,
                            final LinearLayout layout) {
        this.outer = outer;
        this.position = position;
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        this.dialog.dismiss();
        final ActionTextDialog confirmDialog = new ActionTextDialog(this.outer.activity);
        confirmDialog.setOnCancelListener(new DeleteBookCancelListener(this, confirmDialog));
        // The title is read at the captured position when the dialog opens, so it names the book
        // the confirm listener will delete, as long as the list does not change in between.
        confirmDialog.messageView.setText("确认删除《" + this.outer.activity.books.get(this.position).getTitle() + "》 ？");
        confirmDialog.secondButton.setOnClickListener(new DeleteBookCancelButtonListener(this, confirmDialog));
        confirmDialog.firstButton.setOnClickListener(new DeleteBookConfirmListener(this, confirmDialog));
        // Taps outside do not dismiss the dialog, so the user must pick a button or press back.
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.showFullWidth();
    }
}
