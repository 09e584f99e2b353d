/*
 * When the single-book delete confirmation is cancelled, this hides the cell menu that the long
 * press showed and dismisses the dialog it was built with.
 */
package com.zenletix.reader.android.activities;

import android.content.DialogInterface;
import android.view.View;

import com.zenletix.reader.android.views.ActionTextDialog;

class BookDeleteCancelListener implements DialogInterface.OnCancelListener {
    BookDeleteCancelListener(BookDeleteClickListener parent, ActionTextDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    final BookDeleteClickListener parent;
    final ActionTextDialog dialog;

    public void onCancel(DialogInterface dialog) {
        parent.layout.setVisibility(View.GONE);
        // Dismisses the stored reference rather than the callback argument;
        // BookDeleteClickListener wires both to the same dialog.
        this.dialog.dismiss();
    }
}
