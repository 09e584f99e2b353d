/*
 * Toggles select-all in bookshelf edit mode, using activity.deleteMode as the current state. Each
 * tap flips deleteMode and sets the overlay button label to the opposite action. It also marks
 * every item of the current mode's adapter selected or unselected, then reattaches that adapter to
 * its view.
 */
package com.zenletix.reader.android.activities;

import com.zenletix.reader.android.R;

import android.view.View;

class SelectAllToggleClickListener implements View.OnClickListener {
    SelectAllToggleClickListener(BookshelfEditClickListener parent) {
        this.parent = parent;
    }

    public void onClick(View v) {
        // A true deleteMode means everything is selected, so this tap clears the selection. With
        // false, the tap selects all and the label changes to unselect-all.
        if (parent.activity.deleteMode) {
            parent.activity.setDeleteMode(false);
            parent.selectAllButton.setText(parent.activity.getString(R.string.menu_item_selectall));
            if (parent.activity.leftMode) {
                parent.activity.gridAdapter.setAllSelected(false);
                parent.activity.gridAdapter.notifyDataSetChanged();
                // The adapter is reattached after notifyDataSetChanged so the view rebuilds with
                // the new selection.
                parent.activity.gridView.setAdapter(parent.activity.gridAdapter);
            } else {
                parent.activity.listAdapter.setAllSelected(false);
                parent.activity.listAdapter.notifyDataSetChanged();
                parent.activity.listView.setAdapter(parent.activity.listAdapter);
            }
        } else {
            parent.activity.setDeleteMode(true);
            parent.selectAllButton.setText(parent.activity.getString(R.string.menu_item_unselectall));
            if (parent.activity.leftMode) {
                parent.activity.gridAdapter.setAllSelected(true);
                parent.activity.gridAdapter.notifyDataSetChanged();
                parent.activity.gridView.setAdapter(parent.activity.gridAdapter);
            } else {
                parent.activity.listAdapter.setAllSelected(true);
                parent.activity.listAdapter.notifyDataSetChanged();
                parent.activity.listView.setAdapter(parent.activity.listAdapter);
            }
        }
    }

    final BookshelfEditClickListener parent;
}
