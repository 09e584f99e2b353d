/*
 * Implements DialogInterface.OnCancelListener, so it runs when the long-press menu dialog is
 * cancelled. It hides the cell menu layout that the long press revealed, then dismisses the dialog
 * held in its field.
 */
package com.zenletix.reader.android.activities;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import com.zenletix.reader.android.views.DoubleTextDialog;

class BookshelfMenuDismissListener implements DialogInterface.OnCancelListener {
    BookshelfMenuDismissListener(BookshelfListItemLongClickListener parent, LinearLayout layout, DoubleTextDialog dialog) {
        this.parent = parent;
        this.layout = layout;
        this.dialog = dialog;
    }

    final BookshelfListItemLongClickListener parent;
    final DoubleTextDialog dialog;
    final LinearLayout layout;

    public void onCancel(DialogInterface dialog) {
        layout.setVisibility(View.GONE);
        this.dialog.dismiss();
    }
}
