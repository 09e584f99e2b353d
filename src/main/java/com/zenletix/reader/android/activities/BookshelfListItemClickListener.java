/*
 * Opens the tapped shelf entry by passing its adapter position to the activity; the row id is not
 * used.
 */
package com.zenletix.reader.android.activities;

import android.view.View;
import android.widget.AdapterView;

class BookshelfListItemClickListener implements AdapterView.OnItemClickListener {
    BookshelfListItemClickListener(BookshelfActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> list, View view, int pos, long id) {
        activity.openBook(pos);
    }

    final BookshelfActivity activity;
}
