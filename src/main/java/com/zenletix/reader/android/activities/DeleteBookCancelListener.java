/*
 * Handles cancelling the delete confirmation dialog with the same two steps as its cancel button:
 * it hides the menu strip and dismisses the dialog.
 */
package com.zenletix.reader.android.activities;

import android.content.DialogInterface;
import android.view.View;

import com.zenletix.reader.android.views.ActionTextDialog;

class DeleteBookCancelListener implements DialogInterface.OnCancelListener {
    final DeleteBookClickListener outer;
    final ActionTextDialog dialog;

    DeleteBookCancelListener(final DeleteBookClickListener outer, final ActionTextDialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        this.outer.layout.setVisibility(View.GONE);
        this.dialog.dismiss();
    }
}
