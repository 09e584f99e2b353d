/*
 * When the book-size dialog is cancelled, this dismisses it and hides the long-pressed cell's
 * menu, reached through the parent BookSizeClickListener's layout.
 */
package com.zenletix.reader.android.activities;

import android.content.DialogInterface;
import android.view.View;

import com.zenletix.reader.android.views.ConfirmTextDialog;

class BookSizeCancelListener implements DialogInterface.OnCancelListener {
    BookSizeCancelListener(BookSizeClickListener parent, ConfirmTextDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    final BookSizeClickListener parent;
    final ConfirmTextDialog dialog;

    public void onCancel(DialogInterface dialog) {
        this.dialog.dismiss();
        parent.layout.setVisibility(View.GONE);
    }
}
