/*
 * Enters bookshelf edit mode on tap, debounced against the library's shared last-click time. When
 * the shelf has books, it calls setBottomMenuVisible(1) on the parent and puts the current mode's
 * adapter into edit mode (grid when leftMode, list otherwise). It then shows the edit menu and
 * adds a select-all/delete overlay to the header's parent layout. The overlay buttons get
 * listeners that read activity state and this instance's selectAllButton.
 */
package com.zenletix.reader.android.activities;

import com.zenletix.reader.android.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenletix.reader.library.ui.android.app.ReaderApplication;

class BookshelfEditClickListener implements View.OnClickListener {
    BookshelfEditClickListener(BookshelfActivity activity) {
        this.activity = activity;

    }

    public void onClick(View v) {
        long curr = System.currentTimeMillis();
        long preClickTime = ReaderApplication.getAppLibrary().getLastClickTime();
        // With no earlier click stored, preClickTime is 0, so curr minus 0 exceeds 1000 and the
        // first tap passes. For example, a tap at 5600 ms after a stored 4500 ms proceeds, while
        // one at 5000 ms is ignored.
        if (preClickTime == 0) {
            ReaderApplication.getAppLibrary().setLastClickTime(curr);
        }
        // ignore clicks within one second of the previous one
        if (curr - preClickTime > 1000) {
            // Only accepted taps update the stored time, so ignored taps do not extend the wait.
            ReaderApplication.getAppLibrary().setLastClickTime(curr);
            // On an empty shelf the tap does nothing beyond updating the click time.
            if (activity.books.size() > 0) {
                ((ZenleTixActivity) activity.getParent()).setBottomMenuVisible(1);
                activity.resetLayout();
                if (activity.leftMode) {
                    activity.gridView.setFocusable(false);
                    activity.gridAdapter.setEditMode(true);
                    activity.gridAdapter.notifyDataSetChanged();
                    // The adapter is set on the view again after the change notice. The list
                    // branch also hides the add-books icon, which the delete listeners later
                    // restore.
                    activity.gridView.setAdapter(activity.gridAdapter);
                } else {
                    activity.listView.setFocusable(false);
                    activity.listAdapter.setEditMode(true);
                    activity.listAdapter.notifyDataSetChanged();
                    activity.listView.setAdapter(activity.listAdapter);
                    activity.addBooksIcon.setVisibility(View.GONE);
                }
                activity.setEditing(true);
                activity.menuView.showEditMenu();

                // rootLayout and overlayView are kept on the activity because the delete listener
                // later removes the overlay from this same parent.
                activity.rootLayout = (ViewGroup) activity.headerLayout.getParent();
                activity.overlayView = View.inflate(activity, R.layout.bookshelf_selectall, null);
                activity.rootLayout.addView(activity.overlayView);
                activity.scrollView.smoothScrollTo(0, 10);
                deleteButton = (Button) activity.overlayView.findViewById(R.id.bookshelf_delete);
                selectAllButton = (Button) activity.overlayView.findViewById(R.id.bookshelf_select_all);
                deleteButton.setOnClickListener(new BookshelfDeleteClickListener(this));

                selectAllButton.setOnClickListener(new SelectAllToggleClickListener(this));
            }
        }
    }

    final BookshelfActivity activity;

    private Button deleteButton;
    /**
     * Package-visible so SelectAllToggleClickListener can change its label.
     */
    Button selectAllButton;
}
