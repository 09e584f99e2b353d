/*
 * Cancel button of the delete confirmation. It hides the item's menu strip and closes the dialog
 * without touching the book list.
 */
package com.zenletix.reader.android.activities;

import android.view.View;

import com.zenletix.reader.android.views.ActionTextDialog;

class DeleteBookCancelButtonListener implements View.OnClickListener {
    final DeleteBookClickListener outer;
    final ActionTextDialog dialog;

    DeleteBookCancelButtonListener(final DeleteBookClickListener outer, final ActionTextDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        this.outer.layout.setVisibility(View.GONE);
        this.dialog.dismiss();
    }
}
