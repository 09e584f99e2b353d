/*
 * Closes the single-book delete confirmation without deleting anything. It hides the long-pressed
 * cell's menu layout, then dismisses the dialog; the parent reference is stored but not read in
 * onClick.
 */
package com.zenletix.reader.android.activities;

import android.view.View;
import android.widget.LinearLayout;

import com.zenletix.reader.android.views.ActionTextDialog;

class BookDeleteCloseClickListener implements View.OnClickListener {
    BookDeleteCloseClickListener(BookshelfListItemLongClickListener parent, LinearLayout layout, ActionTextDialog dialog) {
        this.parent = parent;
        this.layout = layout;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        layout.setVisibility(View.GONE);
        dialog.dismiss();
    }

    final BookshelfListItemLongClickListener parent;
    private final LinearLayout layout;
    private final ActionTextDialog dialog;
}
