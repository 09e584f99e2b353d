/*
 * On a long press, shows the item's menu strip and a two-entry dialog. Its title opens cache info
 * and its message starts deleting the book. Each child listener gets this listener, the position
 * and the strip, so it can reach the shelf and hide the strip later.
 */
package com.zenletix.reader.android.activities;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zenletix.reader.android.R;
import com.zenletix.reader.android.views.DoubleTextDialog;

class BookshelfGridItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final BookshelfActivity activity;

    BookshelfGridItemLongClickListener(final BookshelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        final LinearLayout layout = (LinearLayout) view.findViewById(R.id.menu);
        layout.setVisibility(View.VISIBLE);
        // A position outside the book list returns false and leaves the long press unconsumed.
        if (this.activity.books.size() == 0 || position >= this.activity.books.size())
            return false;
        final DoubleTextDialog dialog = new DoubleTextDialog(this.activity);
        dialog.setOnCancelListener(new BookshelfGridMenuCancelListener(this, layout, dialog));
        dialog.titleView.setOnClickListener(new CacheInfoClickListener(this, position, dialog, layout));
        dialog.messageView.setOnClickListener(new DeleteBookClickListener(this, position, dialog, layout));
        dialog.showFullWidth();
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
