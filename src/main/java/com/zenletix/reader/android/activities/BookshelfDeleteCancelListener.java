/*
 * Restores the bookshelf after the multi-select delete dialog is cancelled. In list mode the
 * add-books icon reappears; then the views are reset, the banner is shown again and the dialog is
 * dismissed.
 */
package com.zenletix.reader.android.activities;

import android.content.DialogInterface;
import android.view.View;

import com.zenletix.reader.android.views.ActionTextDialog;

class BookshelfDeleteCancelListener implements DialogInterface.OnCancelListener {
    BookshelfDeleteCancelListener(BookshelfDeleteClickListener parent, ActionTextDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    final BookshelfDeleteClickListener parent;
    final ActionTextDialog dialog;

    public void onCancel(DialogInterface dialog) {
        // Grid mode leaves the icon alone, because entering edit mode hid it only in list mode.
        if(!parent.parent.activity.leftMode){
        parent.parent.activity.addBooksIcon.setVisibility(View.VISIBLE);
        }
        parent.parent.activity.resetViews();
        parent.parent.activity.showBanner();
        this.dialog.dismiss();
    }
}
