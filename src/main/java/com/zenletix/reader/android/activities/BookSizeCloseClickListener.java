/*
 * Closes the size dialog without clearing anything. It hides the long-pressed cell's menu through
 * the parent listener's layout, then dismisses the dialog.
 */
package com.zenletix.reader.android.activities;

import android.view.View;

import com.zenletix.reader.android.views.ConfirmTextDialog;

class BookSizeCloseClickListener implements View.OnClickListener {
    BookSizeCloseClickListener(BookSizeClickListener parent, ConfirmTextDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    final BookSizeClickListener parent;
    final ConfirmTextDialog dialog;

    public void onClick(View v) {
        parent.layout.setVisibility(View.GONE);
        dialog.dismiss();
    }
}
