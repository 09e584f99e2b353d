/*
 * Shows a per-cell menu on long press. It makes the cell's bookshelf_cell_menu layout visible and
 * opens a two-entry dialog: the title opens the size/cache dialog and the message opens the delete
 * confirmation. The follow-up listeners receive this layout so the later dialogs can hide it.
 */
package com.zenletix.reader.android.activities;

import com.zenletix.reader.android.R;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zenletix.reader.android.views.DoubleTextDialog;

class BookshelfListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    BookshelfListItemLongClickListener(BookshelfActivity activity) {
        this.activity = activity;
    }

    public boolean onItemLongClick(AdapterView<?> list, View view, final int pos, long id) {
        final LinearLayout layout = (LinearLayout) view.findViewById(R.id.bookshelf_cell_menu);
        layout.setVisibility(View.VISIBLE);

        final DoubleTextDialog dialog = new DoubleTextDialog(activity);
        dialog.setOnCancelListener(new BookshelfMenuCancelListener(this, layout, dialog));
        dialog.setOnCancelListener(new BookshelfMenuDismissListener(this, layout, dialog));
        dialog.titleView.setOnClickListener(new BookSizeClickListener(this, pos, dialog, layout));
        dialog.messageView.setOnClickListener(new BookDeleteClickListener(this, dialog, pos, layout));
        dialog.showFullWidth();
        // Returning true consumes the long press, so no normal item click follows it.
        return true;
    }

    final BookshelfActivity activity;
}
