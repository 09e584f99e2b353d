/*
 * Handles the long-press menu dialog being cancelled, for example by the back key or an outside
 * touch. It hides the item's menu strip and dismisses the stored dialog.
 */
package com.zenletix.reader.android.activities;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import com.zenletix.reader.android.views.DoubleTextDialog;

class BookshelfGridMenuCancelListener implements DialogInterface.OnCancelListener {
    final BookshelfGridItemLongClickListener outer;
    final LinearLayout layout;
    final DoubleTextDialog dialog;

    BookshelfGridMenuCancelListener(final BookshelfGridItemLongClickListener outer, final LinearLayout layout,
                                 final DoubleTextDialog dialog) {
        this.outer = outer;
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        this.layout.setVisibility(View.GONE);
        // This dismisses the captured dialog rather than the callback argument; both are the
        // dialog this listener was set on.
        this.dialog.dismiss();
    }
}
