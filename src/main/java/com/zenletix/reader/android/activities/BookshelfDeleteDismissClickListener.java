/*
 * Backs out of the multi-select delete dialog without deleting. It resets the shelf views,
 * dismisses the dialog and shows the banner again. The overlay removed when the dialog opened is
 * not added back here.
 */
package com.zenletix.reader.android.activities;

import android.view.View;

import com.zenletix.reader.android.views.ActionTextDialog;

class BookshelfDeleteDismissClickListener implements View.OnClickListener {
    BookshelfDeleteDismissClickListener(BookshelfEditClickListener parent, ActionTextDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        parent.activity.resetViews();
        dialog.dismiss();
        parent.activity.showBanner();
    }

    final BookshelfEditClickListener parent;
    private final ActionTextDialog dialog;
}
