/*
 * Opens the tapped shelf book. It switches to the bookstore tab instead when the shelf is empty or
 * the tap lands past the last book.
 */
package com.zenletix.reader.android.activities;

import android.view.View;
import android.widget.AdapterView;

import com.zenletix.android.views.TabType;

class BookshelfGridItemClickListener implements AdapterView.OnItemClickListener {
    final BookshelfActivity activity;

    BookshelfGridItemClickListener(final BookshelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // With 3 books, positions 0 to 2 open a book; position 3, or any tap on an empty shelf,
        // goes to the bookstore.
        if (this.activity.books.size() == 0 || position >= this.activity.books.size()) {
            ((ZenleTixActivity) this.activity.getParent()).switchTab(TabType.Bookstore, true);
            return;
        }
        this.activity.openBook(position);
    }
}
